/*
 * Pairs a name with a code, plus a free title and an int state that starts at 0; toString returns
 * the name, so list widgets show it.
 */
package com.renveren.model;

public class LabeledValue {
    public String name, code;
    public String title;
    int state = 0;

    public LabeledValue(String name, String code){
        this.name = name;
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String toString(){
        return name;
    }


}
