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
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class))
                .addComponent(c_2.b())
                .addComponent(h_2.a("renveren", "1.0"))
                .addComponent(h_2.a("renveren", "1.0"))
                .addComponent(h_2.b("target-sdk", context -> String.valueOf(context.getApplicationInfo().targetSdkVersion)))
                .addComponent(h_2.a("kotlin", e_2.a()))
                .build();
        String userAgent = runtime.get(i_2.class).a();
        assertEquals(new HashSet<>(Arrays.asList("renveren/1.0", "target-sdk/34", "kotlin/" + kotlin.KotlinVersion.CURRENT)),
                new HashSet<>(Arrays.asList(userAgent.split(" "))));
    }
}
