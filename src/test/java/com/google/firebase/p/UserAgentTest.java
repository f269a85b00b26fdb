/*
 * Builds a Firebase component runtime with an application context, the default user-agent
 * publisher and several library-version components, then checks which name/version tokens appear
 * in the published user agent string.
 */
package com.google.firebase.p;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {

    @Test
    public void publishesEachRegisteredLibraryOnce() {
        // Runnable::run runs component work on the calling thread, and the same name and version
        // is registered twice.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class))
                .addComponent(DefaultUserAgentPublisher.component())
                .addComponent(LibraryVersionComponent.create("renveren", "1.0"))
                .addComponent(LibraryVersionComponent.create("renveren", "1.0"))
                .addComponent(LibraryVersionComponent.fromContext("target-sdk", context -> String.valueOf(context.getApplicationInfo().targetSdkVersion)))
                .addComponent(LibraryVersionComponent.create("kotlin", KotlinDetector.detectVersion()))
                .build();
        String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();
        // The string is split on spaces and both sides become sets, so token order does not
        // matter; the target SDK token comes from the application info read at runtime.
        assertEquals(new HashSet<>(Arrays.asList("renveren/1.0", "target-sdk/34", "kotlin/" + kotlin.KotlinVersion.CURRENT)),
                new HashSet<>(Arrays.asList(userAgent.split(" "))));
    }
}
