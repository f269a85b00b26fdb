package com.renveren.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds the add-point dialog's inputs and attaches the button listeners once the dialog is shown.
 */
class AddPointDialogShowListener implements DialogInterface.OnShowListener {

    final MainActivity activity;

    final AlertDialog dialog;

    final RadioButton decimalRadio;
    final EditText latitudeText;
    final EditText longitudeText;
    final RadioButton dmsRadio;
    final EditText latDegreesText;
    final EditText latMinutesText;
    final EditText latSecondsText;
    final EditText lngDegreesText;
    final EditText lngMinutesText;
    final EditText lngSecondsText;
    final Spinner latDirectionSpinner;
    final Spinner lngDirectionSpinner;

    AddPointDialogShowListener(MainActivity mainActivity, AlertDialog alertDialog, RadioButton radioButton, EditText editText, EditText editText2, RadioButton radioButton2, EditText editText3, EditText editText4, EditText editText5, EditText editText6, EditText editText7, EditText editText8, Spinner spinner, Spinner spinner2) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
        this.decimalRadio = radioButton;
        this.latitudeText = editText;
        this.longitudeText = editText2;
        this.dmsRadio = radioButton2;
        this.latDegreesText = editText3;
        this.latMinutesText = editText4;
        this.latSecondsText = editText5;
        this.lngDegreesText = editText6;
        this.lngMinutesText = editText7;
        this.lngSecondsText = editText8;
        this.latDirectionSpinner = spinner;
        this.lngDirectionSpinner = spinner2;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        // Buttons exist only after show; setting listeners here, rather than via the builder,
        // keeps the dialog open when validation fails. -1 is the positive button.
        this.dialog.getButton(-1).setOnClickListener(new AddPointConfirmListener(this));
        // -2 is the negative button.
        this.dialog.getButton(-2).setOnClickListener(new AddPointCancelListener(this));
    }
}
