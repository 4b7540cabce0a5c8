package com.jaldarex.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.listenner.ChanedListenner;
import com.jaldarex.masterApp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogUtil {

    /** Date format of the date fields (yyyy-MM-dd), one instance per thread. */
    public static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    private DialogUtil() {
    }

    /**
     * Loading dialog (layout_dialog) whose icon turns with the loading_anim tween animation. The
     * caller shows and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.layout_dialog);
        dialog.setCancelable(false);
        ImageView icon = (ImageView) dialog.findViewById(R.id.loading_icon);
        icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
        return dialog;
    }

    /**
     * Dial dialog (dialog_finish): shows title, and on confirm opens the dialer with phone.
     */
    public static void LoadingAlertDialog(final Context context, String title, final String phone) {
        final Dialog dialog = new Dialog(context, R.style.customDialogStyle);
        dialog.setContentView(R.layout.dialog_finish);
        TextView titleView = (TextView) dialog.findViewById(R.id.title_tv);
        titleView.setText(title);
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.positive_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Date picker starting at the field's date (today if the field holds none). The picked date is
     * written into the field as yyyy-MM-dd, then the listener's Quest() runs.
     */
    public static Dialog showDatePickerDialog(Context context, final TextView field, final ChanedListenner listener) {
        Calendar calendar = Calendar.getInstance();
        String text = field.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            try {
                Date date = dateFormater.get().parse(text);
                calendar.setTime(date);
            } catch (ParseException e) {
                // not a date (e.g. a hint text): start at today
            }
        }
        return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, monthOfYear, dayOfMonth);
                field.setText(dateFormater.get().format(picked.getTime()));
                if (listener != null) {
                    listener.Quest();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
