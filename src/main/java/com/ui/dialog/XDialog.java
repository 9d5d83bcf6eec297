/*
 * Message dialog fragment that newInstance builds from a DialogData by copying its text, events
 * and cancelability into fields. onCreateView inflates the layout, and initView binds those
 * fields: a SpannableString takes precedence over plain text, and the OK event's name becomes the
 * button label. Either button dismisses the dialog and, if that button's event is set, posts the
 * event to SysEng.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrodex.yyg.R;
import com.dalridor.event.AbsEvent;
import com.dalridor.syseng.SysEng;

public class XDialog extends DialogFragment implements View.OnClickListener {
    private View view;
    private TextView contxt;
    private Button okbut;
    private ImageView cancelbut;
    private String TAG = "XDialog";
    private String content;
    private SpannableString spannablestring = null;
    private AbsEvent okevent;
    private AbsEvent cancelevent;

    public static XDialog newInstance(DialogData dd) {
        XDialog frag = new XDialog();
        // Styled text is produced only when a span factory is present; otherwise the plain content
        // is used.
        if (dd.getSpanFactory() != null) {
            frag.setSpannablestring(dd.getSpanFactory().getSpanString());
        }
        frag.setContent(dd.getCon());
        frag.setOkevent(dd.getOkevent());
        frag.setCancelevent(dd.getCancelevent());
        // When false, back presses and outside touches do not close the dialog, so only the two
        // buttons can close it.
        frag.setCancelable(dd.isIscancel());
        frag.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
        return frag;
    }

    public SpannableString getSpannablestring() {
        return spannablestring;
    }

    public void setSpannablestring(SpannableString spannablestring) {
        this.spannablestring = spannablestring;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public AbsEvent getOkevent() {
        return okevent;
    }

    public void setOkevent(AbsEvent okevent) {
        this.okevent = okevent;
    }

    public AbsEvent getCancelevent() {
        return cancelevent;
    }

    public void setCancelevent(AbsEvent cancelevent) {
        this.cancelevent = cancelevent;
    }

    public XDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_1, container, false);
        initView();
		return view;
	}

    private void initView() {
        contxt = (TextView) view.findViewById(R.id.diacon);
        if (getSpannablestring() != null) {
            contxt.setText(getSpannablestring());
            // LinkMovementMethod lets clickable spans in the text respond to taps.
            contxt.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // A null content is displayed as the text "null".
            contxt.setText("" + getContent());
        }

        okbut = (Button) view.findViewById(R.id.yes);
        cancelbut = (ImageView) view.findViewById(R.id.closebut);
        okbut.setOnClickListener(this);
        cancelbut.setOnClickListener(this);
        // Without an OK event, the button keeps the label from the layout.
        if (getOkevent() != null)
            okbut.setText("" + getOkevent().getEventname());
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host has
        // saved its state. The event is posted after the dismissal.
        dismissAllowingStateLoss();
        // Both events are optional; a button without an event just closes the dialog.
        if (v == okbut && getOkevent() != null) {
            SysEng.getInstance().addEvent(getOkevent());
        } else if (v == cancelbut && getCancelevent() != null) {
            SysEng.getInstance().addEvent(getCancelevent());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

}
