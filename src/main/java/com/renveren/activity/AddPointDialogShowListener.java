/*
 * Keeps the add-point dialog, its activity and its input views together, and when the dialog
 * appears it attaches the confirm and cancel handlers to the dialog's two buttons. Those handlers
 * are given this object and read its fields directly, so each field here is the one shared
 * reference to its view.
 */
package com.renveren.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

class AddPointDialogShowListener implements DialogInterface.OnShowListener {

    final MainActivity activity;

    final AlertDialog dialog;

    /**
     * The confirm handler tests decimalRadio first, so the decimal fields win if both radios are
     * checked.
     */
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
    /**
     * The selected item's text is passed as the direction when degrees, minutes and seconds are
     * converted.
     */
    final Spinner latDirectionSpinner;
    final Spinner lngDirectionSpinner;

    AddPointDialogShowListener(MainActivity activity, AlertDialog dialog, RadioButton decimalRadio, EditText latitudeText, EditText longitudeText, RadioButton dmsRadio, EditText latDegreesText, EditText latMinutesText, EditText latSecondsText, EditText lngDegreesText, EditText lngMinutesText, EditText lngSecondsText, Spinner latDirectionSpinner, Spinner lngDirectionSpinner) {
        this.activity = activity;
        this.dialog = dialog;
        this.decimalRadio = decimalRadio;
        this.latitudeText = latitudeText;
        this.longitudeText = longitudeText;
        this.dmsRadio = dmsRadio;
        this.latDegreesText = latDegreesText;
        this.latMinutesText = latMinutesText;
        this.latSecondsText = latSecondsText;
        this.lngDegreesText = lngDegreesText;
        this.lngMinutesText = lngMinutesText;
        this.lngSecondsText = lngSecondsText;
        this.latDirectionSpinner = latDirectionSpinner;
        this.lngDirectionSpinner = lngDirectionSpinner;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        // Buttons exist only after show; setting listeners here, rather than via the builder,
        // keeps the dialog open when validation fails.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AddPointConfirmListener(this));
        // Each call creates fresh handlers that share this object's fields.
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new AddPointCancelListener(this));
    }
}
