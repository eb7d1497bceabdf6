/*
 * Shows a settings page whose widgets mirror stored preferences and write each change back: font
 * size, screen orientation, a background choice, text to speech, keeping the screen on, two daily
 * reminders with editable titles and times, and links for sharing and web pages. onCreateView
 * inflates the layout, and initComponent finds every widget, copies the saved values into it and
 * only then attaches listeners, so the check boxes and switches do not fire their handlers while
 * being restored. The preference store prefs, the field linearBackground and the helpers
 * setBackground, checkPortraitLandscape and checkStayOnOff are inherited from FragmentBase.
 * Reminder changes go through ReminderHelper, and every set of an alarm id is preceded by a cancel
 * of the same id.
 */
package com.bridenor.android;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import module.alarm.ReminderHelper;
import module.base.FragmentBase;
import module.base.LogUtil;
import module.validation.Validation;

/**
 * Page of settings: font size, screen rotation, background, text to speech, keep the screen on,
 * the two daily reminders and links.
 */
public class FragmentOther extends FragmentBase implements View.OnClickListener {
    /**
     * Three groups in one declaration: the three orientation boxes that act as one choice, the
     * five background boxes that act as one choice, and the two reminder on/off boxes.
     */
    private CheckBox checkBoxOtherAutoRotate, checkBoxOtherPortrait, checkBoxOtherLandscape, checkBoxOtherWhite, checkBoxOtherBlack, checkBoxOtherBrown,
            checkBoxOtherYellow, checkBoxOtherBlueYellow, checkBoxOtherNotification1, checkBoxOtherNotification2;
    private TextView tvOtherAbout, tvOtherCopyright, tvOtherHeaderAbout, tvOtherHeaderCopyRight, tvOtherHeaderScreenRotate, tvOtherLibrarySource, tvOtherHeaderNotification,
            tvOtherHeaderQuoteBg, textViewOtherNotification1, textViewOtherNotification2, textViewOtherNotification1Title, textViewOtherNotification2Title,
            tvOtherPPLink;
    private RelativeLayout relativeShare;
    private Spinner spinnerOtherFontSize;
    /**
     * Collapsible sections whose visibility the header clicks in onClick flip between VISIBLE and
     * GONE.
     */
    private LinearLayout linearOtherScreenRotate, linearOtherNotification, linearOtherQuoteBg;
    private SwitchCompat switchCompatTextToSpeech, switchCompatOtherStayOn;


    /**
     * Root of the inflated layout; initComponent searches it for every widget, so it must be set
     * before initComponent runs.
     */
    private View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout is not attached here; the returned view is
        // handed to the framework instead.
        view = inflater.inflate(R.layout.fragment_other, null);

        // Runs before the view is returned, so every field and listener is ready by the time the
        // page is shown.
        initComponent();

        super.onCreate(savedInstanceState);

        return view;
    }

    /**
     * Binds widgets, restores saved state and wires listeners, in that order; moving a setChecked
     * call below its listener would make restoring the state write prefs or reschedule alarms.
     */
    private void initComponent() {
        // Assigns the inherited background container, presumably for the inherited setBackground
        // to use.
        linearBackground = view.findViewById(R.id.linearBackground);
        linearOtherScreenRotate = view.findViewById(R.id.linearOtherScreenRotate);
        linearOtherNotification = view.findViewById(R.id.linearOtherNotification);
        linearOtherQuoteBg = view.findViewById(R.id.linearOtherQuoteBg);
        tvOtherHeaderAbout = view.findViewById(R.id.tvOtherHeaderAbout);
        tvOtherAbout = view.findViewById(R.id.tvOtherAbout);
        tvOtherHeaderCopyRight = view.findViewById(R.id.tvOtherHeaderCopyRight);
        tvOtherCopyright = view.findViewById(R.id.tvOtherCopyright);
        tvOtherHeaderScreenRotate = view.findViewById(R.id.tvOtherHeaderScreenRotate);
        tvOtherLibrarySource = view.findViewById(R.id.tvOtherLibrarySource);
        tvOtherHeaderNotification = view.findViewById(R.id.tvOtherHeaderNotification);
        tvOtherHeaderQuoteBg = view.findViewById(R.id.tvOtherHeaderQuoteBg);
        textViewOtherNotification1 = view.findViewById(R.id.textViewOtherNotification1);
        textViewOtherNotification2 = view.findViewById(R.id.textViewOtherNotification2);
        textViewOtherNotification1Title = view.findViewById(R.id.textViewOtherNotification1Title);
        textViewOtherNotification2Title = view.findViewById(R.id.textViewOtherNotification2Title);
        tvOtherPPLink = view.findViewById(R.id.tvOtherPPLink);

        checkBoxOtherAutoRotate = view.findViewById(R.id.checkBoxOtherAutoRotate);
        checkBoxOtherPortrait = view.findViewById(R.id.checkBoxOtherPortrait);
        checkBoxOtherLandscape = view.findViewById(R.id.checkBoxOtherLandscape);
        checkBoxOtherWhite = view.findViewById(R.id.checkBoxOtherWhite);
        checkBoxOtherBlack = view.findViewById(R.id.checkBoxOtherBlack);
        checkBoxOtherBrown = view.findViewById(R.id.checkBoxOtherBrown);
        checkBoxOtherYellow = view.findViewById(R.id.checkBoxOtherYellow);
        checkBoxOtherBlueYellow = view.findViewById(R.id.checkBoxOtherBlueYellow);
        checkBoxOtherNotification1 = view.findViewById(R.id.checkBoxOtherNotification1);
        checkBoxOtherNotification2 = view.findViewById(R.id.checkBoxOtherNotification2);

        switchCompatTextToSpeech = view.findViewById(R.id.switchCompatTextToSpeech);
        switchCompatOtherStayOn = view.findViewById(R.id.switchCompatOtherStayOn);

        spinnerOtherFontSize = view.findViewById(R.id.spinnerOtherFontSize);
        // The saved font size is used directly as the spinner position, so prefs stores the
        // selected item index rather than a size.
        spinnerOtherFontSize.setSelection(prefs.getFontSize());
        spinnerOtherFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View views, int position, long id) {
                // Stores the tapped item index; selecting the position the spinner already holds
                // does not trigger this listener again.
                prefs.setFontSize(position);
                spinnerOtherFontSize.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        relativeShare = view.findViewById(R.id.relativeShare);
        relativeShare.setOnClickListener(this);

        // Restores the orientation boxes from the two orientation flags in prefs.
        checkBoxEnabled();
        // Restores the background box from the stored background id.
        backgroundCheckBox();
        // Reminder states are restored before their listeners exist, so opening the page does not
        // cancel or reschedule any alarm.
        checkBoxOtherNotification1.setChecked(prefs.getNotification1());
        checkBoxOtherNotification2.setChecked(prefs.getNotification2());
        switchCompatTextToSpeech.setChecked(prefs.isTextToSpeech());
        switchCompatOtherStayOn.setChecked(prefs.isStayOn());

        textViewOtherNotification1Title.setText(prefs.getNotification1Title());
        textViewOtherNotification2Title.setText(prefs.getNotification2Title());

        // Stored 24-hour reminder times are shown in 12-hour form, for example hour 13 and minute
        // 30 displays as 01:30 PM.
        textViewOtherNotification1.setText(convert24to12Hour(prefs.getReportGenerationHour1(), prefs.getReportGenerationMin1()));
        textViewOtherNotification2.setText(convert24to12Hour(prefs.getReportGenerationHour2(), prefs.getReportGenerationMin2()));

        tvOtherHeaderAbout.setOnClickListener(this);
        tvOtherHeaderCopyRight.setOnClickListener(this);
        tvOtherHeaderScreenRotate.setOnClickListener(this);
        tvOtherCopyright.setOnClickListener(this);
        tvOtherLibrarySource.setOnClickListener(this);
        tvOtherHeaderNotification.setOnClickListener(this);
        tvOtherHeaderQuoteBg.setOnClickListener(this);
        textViewOtherNotification1Title.setOnClickListener(this);
        textViewOtherNotification2Title.setOnClickListener(this);
        textViewOtherNotification1.setOnClickListener(this);
        textViewOtherNotification2.setOnClickListener(this);
        tvOtherPPLink.setOnClickListener(this);

        // Choosing auto rotate clears both orientation flags. Unchecking it changes nothing in
        // prefs, so checkBoxEnabled finds both flags false and checks it again. Auto rotate can
        // therefore only be cleared by choosing portrait or landscape.
        checkBoxOtherAutoRotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setPortraitScreen(false);
                    prefs.setLandscapeScreen(false);
                }
                // Re-derives all three boxes from prefs. Its setChecked calls can re-enter these
                // listeners, but the nesting stops once a box already holds the requested value,
                // because setChecked then fires nothing.
                checkBoxEnabled();
            }
        });

        // Checking portrait sets it as the only flag. Unchecking it leaves the portrait flag true,
        // so checkBoxEnabled checks it again, which makes the three boxes behave like a radio
        // group.
        checkBoxOtherPortrait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setPortraitScreen(true);
                    prefs.setLandscapeScreen(false);
                }
                checkBoxEnabled();
            }
        });

        // Mirror of the portrait handler with the flags swapped.
        checkBoxOtherLandscape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setPortraitScreen(false);
                    prefs.setLandscapeScreen(true);
                }
                checkBoxEnabled();
            }
        });

        // Click listeners are used instead of check-change listeners, so the setChecked calls
        // inside checkboxCheckUnCheckBg do not re-enter these handlers. Ids 0 to 4 pair with the
        // five boxes in the same order that backgroundCheckBox reads them back.
        checkBoxOtherWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setBackgroundId(0);
                checkboxCheckUnCheckBg(checkBoxOtherWhite);
            }
        });

        checkBoxOtherBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setBackgroundId(1);
                checkboxCheckUnCheckBg(checkBoxOtherBlack);
            }
        });

        checkBoxOtherBrown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setBackgroundId(2);
                checkboxCheckUnCheckBg(checkBoxOtherBrown);
            }
        });

        checkBoxOtherYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setBackgroundId(3);
                checkboxCheckUnCheckBg(checkBoxOtherYellow);
            }
        });

        checkBoxOtherBlueYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setBackgroundId(4);
                checkboxCheckUnCheckBg(checkBoxOtherBlueYellow);
            }
        });

        // Saves the new state, then schedules the daily reminder when it is on or cancels it when
        // it is off. The setChecked call repeats the current value and so fires nothing.
        checkBoxOtherNotification1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setNotification1(isChecked);
                checkBoxOtherNotification1.setChecked(isChecked);
                if (isChecked) {
                    setNotificationReminderHelper(ReminderHelper.DAILY_ALARM_ID_1);
                } else {
                    cancelNotificationReminderHelper(ReminderHelper.DAILY_ALARM_ID_1);
                }
            }
        });

        checkBoxOtherNotification2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setNotification2(isChecked);
                checkBoxOtherNotification2.setChecked(isChecked);
                if (isChecked) {
                    setNotificationReminderHelper(ReminderHelper.DAILY_ALARM_ID_2);
                } else {
                    cancelNotificationReminderHelper(ReminderHelper.DAILY_ALARM_ID_2);
                }

            }
        });

        // Only stored here; nothing on this page reads the flag back.
        switchCompatTextToSpeech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setTextToSpeech(isChecked);
            }
        });

        switchCompatOtherStayOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setStayOn(isChecked);
                // Applies the new stay-on flag through the inherited helper, after it has been
                // saved.
                checkStayOnOff();
            }
        });

    }

    /**
     * Auto rotate is checked exactly when neither orientation flag is set, for example both false
     * gives auto checked, and portrait true gives only portrait checked. checkPortraitLandscape
     * then runs on the updated flags.
     */
    private void checkBoxEnabled() {
        if (!prefs.isPortraitScreen() && !prefs.isLandscapeScreen()) {
            checkBoxOtherAutoRotate.setChecked(true);
        } else {
            checkBoxOtherAutoRotate.setChecked(false);
        }

        checkBoxOtherPortrait.setChecked(prefs.isPortraitScreen());
        checkBoxOtherLandscape.setChecked(prefs.isLandscapeScreen());
        checkPortraitLandscape();
    }

    /**
     * A stored id outside 0 to 4 leaves every background box unchecked.
     */
    private void backgroundCheckBox() {
        int backgroundId = prefs.getBackgroundId();
        switch (backgroundId) {
            case 0:
                checkBoxOtherWhite.setChecked(true);
                break;
            case 1:
                checkBoxOtherBlack.setChecked(true);
                break;
            case 2:
                checkBoxOtherBrown.setChecked(true);
                break;
            case 3:
                checkBoxOtherYellow.setChecked(true);
                break;
            case 4:
                checkBoxOtherBlueYellow.setChecked(true);
                break;
        }
    }

    /**
     * A click has already toggled the box, so clearing all five and re-checking the clicked one
     * keeps exactly one checked, even when the user clicks the box that was already checked.
     */
    private void checkboxCheckUnCheckBg(CheckBox checkBox) {
        checkBoxOtherWhite.setChecked(false);
        checkBoxOtherBlack.setChecked(false);
        checkBoxOtherBrown.setChecked(false);
        checkBoxOtherYellow.setChecked(false);
        checkBoxOtherBlueYellow.setChecked(false);

        checkBox.setChecked(true);

        // Runs after the id has been stored by the caller, so the inherited helper sees the new
        // choice.
        setBackground();
    }

    /**
     * Dispatches every click registered with this fragment by view id. Section headers toggle
     * visibility, and a section in INVISIBLE counts as hidden, so it becomes VISIBLE.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeShare:
                shareProcess();
                break;

            case R.id.textViewOtherNotification1Title:
                setNotificationTitle(textViewOtherNotification1Title);
                break;

            case R.id.textViewOtherNotification2Title:
                setNotificationTitle(textViewOtherNotification2Title);
                break;

            case R.id.textViewOtherNotification1:
                setNotification(textViewOtherNotification1);
                break;

            case R.id.textViewOtherNotification2:
                setNotification(textViewOtherNotification2);
                break;

            case R.id.tvOtherHeaderAbout:
                if (tvOtherAbout.getVisibility() == View.VISIBLE) {
                    tvOtherAbout.setVisibility(View.GONE);
                } else {
                    tvOtherAbout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvOtherHeaderCopyRight:
                if (tvOtherCopyright.getVisibility() == View.VISIBLE) {
                    tvOtherCopyright.setVisibility(View.GONE);
                } else {
                    tvOtherCopyright.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvOtherCopyright:
            case R.id.tvOtherLibrarySource:
                copyRightLink();
                break;

            case R.id.tvOtherHeaderNotification:
                if (linearOtherNotification.getVisibility() == View.VISIBLE) {
                    linearOtherNotification.setVisibility(View.GONE);
                } else {
                    linearOtherNotification.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvOtherHeaderQuoteBg:
                if (linearOtherQuoteBg.getVisibility() == View.VISIBLE) {
                    linearOtherQuoteBg.setVisibility(View.GONE);
                } else {
                    linearOtherQuoteBg.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvOtherHeaderScreenRotate:
                if (linearOtherScreenRotate.getVisibility() == View.VISIBLE) {
                    linearOtherScreenRotate.setVisibility(View.GONE);
                } else {
                    linearOtherScreenRotate.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvOtherPPLink:
                privacyPolicyLink();
                break;
        }
    }

    /**
     * Opens the page in whatever app handles ACTION_VIEW for the link.
     */
    private void copyRightLink() {
        Uri link = Uri.parse("http://www.bahai.org/library/");
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        startActivity(intent);
    }

    private void privacyPolicyLink() {
        Uri link = Uri.parse("https://privacy-policy.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        startActivity(intent);
    }

    /**
     * Html.fromHtml returns styled text, but the + concatenation turns it into a plain String, so
     * the bold tags are removed and the styling is lost, leaving the app name in plain words
     * followed by the store link built from this app's package name. Any exception, for example
     * from getActivity returning null, is only logged, and no share sheet appears.
     */
    private void shareProcess() {
        try {
            String shareText = "Get the free <b>" + getResources().getString(R.string.app_name) + "</b> Android app at the Google Play Store now: ";
            String shareUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareText) + shareUrl);
            // The chooser lets the user pick any app that accepts ACTION_SEND plain text.
            startActivity(Intent.createChooser(sendIntent, "Share via social media"));
        } catch (Exception e) {
            LogUtil.debug("Exception = " + e.getMessage());
        }

    }

    /**
     * Opens a custom dialog to edit one reminder title. The two reminders are told apart by
     * comparing the passed label's id with the first title's id, and any other label is treated as
     * the second.
     */
    private void setNotificationTitle(final TextView textViewNotificationTitle) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification);
        // Set after setContentView so the window spans the full width and its transparent
        // background lets the layout's own shape show.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText editTextNotification = dialog.findViewById(R.id.editTextNotification);
        Button buttonNotificationOk = dialog.findViewById(R.id.buttonNotificationOk);
        Button buttonNotificationCancel = dialog.findViewById(R.id.buttonNotificationCancel);

        if (textViewNotificationTitle.getId() == textViewOtherNotification1Title.getId()) {
            editTextNotification.setText(prefs.getNotification1Title());
        } else {
            editTextNotification.setText(prefs.getNotification2Title());
        }

        buttonNotificationOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An OK press with no text returns without saving or closing, leaving the dialog
                // open for another try.
                if (!Validation.hasText(editTextNotification)) return;
                if (textViewNotificationTitle.getId() == textViewOtherNotification1Title.getId()) {
                    prefs.setNotification1Title(editTextNotification.getText().toString());
                    textViewNotificationTitle.setText(editTextNotification.getText().toString());
                } else {
                    prefs.setNotification2Title(editTextNotification.getText().toString());
                    textViewNotificationTitle.setText(editTextNotification.getText().toString());
                }
                dialog.dismiss();
            }
        });
        // Closes the dialog without touching prefs or the label.
        buttonNotificationCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The picker opens at the current clock time, not at the saved reminder time, and the false
     * argument asks for a 12-hour picker.
     */
    private void setNotification(final TextView textViewOtherNotification) {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The label updates before prefs, and a reminder that is switched off only stores
                // its new time, with no alarm set.
                textViewOtherNotification.setText(convert24to12Hour(selectedHour, selectedMinute));

                if (textViewOtherNotification.getId() == textViewOtherNotification1.getId()) {
                    prefs.setReportGenerationHour1(selectedHour);
                    prefs.setReportGenerationMin1(selectedMinute);
                    if (prefs.getNotification1()) {
                        setNotificationReminderHelper(ReminderHelper.DAILY_ALARM_ID_1);
                    }
                } else {
                    prefs.setReportGenerationHour2(selectedHour);
                    prefs.setReportGenerationMin2(selectedMinute);
                    if (prefs.getNotification2()) {
                        setNotificationReminderHelper(ReminderHelper.DAILY_ALARM_ID_2);
                    }
                }
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }


    /**
     * Builds an unpadded string, for example 7 and 5 become "7:5", which the HH:mm parser still
     * accepts as 07:05 and which is then printed as "07:05 AM". Hour 0 becomes "12:00 AM". The
     * AM/PM text follows the default locale.
     */
    private String convert24to12Hour(int hour, int minute) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date dt = null;
        try {
            dt = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
        return sdfs.format(dt);
    }

    /**
     * Cancels and then sets the same id, so turning a reminder on again or choosing a new time
     * replaces the earlier schedule instead of adding a second one.
     */
    private void setNotificationReminderHelper(int alarmId) {
        ReminderHelper reminderHelper = new ReminderHelper(getActivity());
        reminderHelper.cancelReminder(alarmId);
        reminderHelper.setDailyRepeater(alarmId);
    }

    /**
     * A new helper is made for each call, built from the hosting activity.
     */
    private void cancelNotificationReminderHelper(int alarmId) {
        ReminderHelper reminderHelper = new ReminderHelper(getActivity());
        reminderHelper.cancelReminder(alarmId);
    }

}
