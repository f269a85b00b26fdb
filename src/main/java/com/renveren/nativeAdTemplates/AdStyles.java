/*
 * A type with no members; StylesHolder creates one AdStyles at construction and always returns
 * that same instance.
 */
package com.renveren.nativeAdTemplates;

public class AdStyles {
    public static class StylesHolder {

        private AdStyles styles;

        public StylesHolder() {
            styles = new AdStyles();
        }

        public AdStyles getStyles() {
            return styles;
        }
    }

}
