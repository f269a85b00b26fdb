package com.renveren.utils;

/** A list page of the saved measures screen: the screen hands the back key to the page shown. */
public interface ListRefresher {
    void handleBackPress();
}
