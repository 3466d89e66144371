/*
 * Shows a dialog for choosing sex with two options, where the stored value picks which check icon
 * is visible. The two-argument constructor builds the dialog and looks up its views. The setters
 * can be chained, and show then wires the clicks and displays the dialog.
 */
package com.quatalio.gamebox.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatalio.gamebox.R;

public class DialogSex {

    private Dialog dialog;
    private Context context;

    private LayoutInflater inflater;

    private View viewBind;
    private LinearLayout llytMan;
    private LinearLayout llytFemale;
    private ImageView ivFemale;
    private ImageView ivMan;
    private int sex;
    /**
     * Read only when show runs, so it must be set before show.
     */
    private boolean isCanceledOnTouchOutside = true;

    /**
     * Leaves dialog and views null, so show cannot be used on an object built this way.
     */
    public DialogSex(Context context) {
        this.context = context;
    }

    public DialogSex(Context context, int sex) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dialog = new Dialog(context, R.style.Dialog_style);
        this.sex = sex;
        viewBind = inflater.inflate(R.layout.dialog_sex, null);
        ivMan = viewBind.findViewById(R.id.iv_man);
        ivFemale = viewBind.findViewById(R.id.iv_female);
        llytMan = viewBind.findViewById(R.id.llyt_man);
        llytFemale = viewBind.findViewById(R.id.llyt_female);

        // A value of 0 marks the female option and any other value marks the male one. For
        // example, 2 shows the male icon.
        if(sex == 0){
            ivFemale.setVisibility(View.VISIBLE);
            ivMan.setVisibility(View.GONE);
        }else {
            ivMan.setVisibility(View.VISIBLE);
            ivFemale.setVisibility(View.GONE);
        }
    }


    public DialogSex setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogSex setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        return this;
    }


    /**
     * Reads the listener and the outside-touch flag at show time. The dialog is not dismissed on
     * click, so onOK must dismiss it if needed.
     */
    private DialogSex setDialog() {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        llytFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The female option reports 0 and the male option reports 1, matching the
                    // values the constructor checks.
                    listener.onOK(dialog,0);
                }
            }
        });

        llytMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOK(dialog,1);
                }
            }
        });
        return this;
    }

    public DialogSex show() {
        // Calling show again while the dialog is already visible does nothing. Otherwise the
        // clicks are rewired and the content view is set again.
        if(!dialog.isShowing()){
            setDialog();
            dialog.setContentView(viewBind);
            dialog.show();
        }

        return this;
    }

    private ClickListener listener;

    public interface ClickListener {
        void onOK(Dialog dialog,int sex);
    }
}
