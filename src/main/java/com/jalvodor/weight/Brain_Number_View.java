/*
 * A compound keypad view that inflates a layout of digit, delete, cancel and OK keys and routes
 * every key to one click handler. Digit keys build up a number of at most three characters in a
 * text field. OK passes the collected digits to a `BrainNumkey` listener, and cancel notifies the
 * same listener. The listener must be supplied through `SetBrainNumKey` before OK or cancel is
 * tapped, because both dereference it without a check.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.classes.R;

public class Brain_Number_View extends FrameLayout implements View.OnClickListener {
    /**
     * Inflating with `this` as the root attaches the layout to this `FrameLayout` and returns the
     * root, so this field refers to the view itself.
     */
    private View m_KeyBoard;
    private TextView m_TextView;
    private BrainNumkey m_BrainNumkey;
    private Context m_Context;

    public Brain_Number_View(Context context, AttributeSet attrs) {
        super(context,attrs);
        m_Context = context;
        m_KeyBoard = LayoutInflater.from(m_Context).inflate(R.layout.activity_brainkeyboard,this);
        init();

    }
    /**
     * Registers this view as the click listener on the thirteen keys: ten digits, delete, cancel
     * and OK.
     */
    private void init(){
        m_TextView = (TextView) m_KeyBoard.findViewById(R.id.brainkey_text);
        m_KeyBoard.findViewById(R.id.brain_key1).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key2).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key3).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key4).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key5).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key6).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key7).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key8).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key9).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_key0).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_keydel).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_keycancle).setOnClickListener(this);
        m_KeyBoard.findViewById(R.id.brain_keyok).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // An id that matches no case falls through without any effect.
        switch (v.getId()){
            case R.id.brain_key1:
                setNumber("1");
                break;
            case R.id.brain_key2:
                setNumber("2");
                break;
            case R.id.brain_key3:
                setNumber("3");
                break;
            case R.id.brain_key4:
                setNumber("4");
                break;
            case R.id.brain_key5:
                setNumber("5");
                break;
            case R.id.brain_key6:
                setNumber("6");
                break;
            case R.id.brain_key7:
                setNumber("7");
                break;
            case R.id.brain_key8:
                setNumber("8");
                break;

            case R.id.brain_key9:
                setNumber("9");
                break;
            case R.id.brain_key0:
                // A zero is only appended after another digit, so the number never gets a leading
                // zero. For example, an empty field stays empty when 0 is pressed, while "5"
                // followed by 0 becomes "50".
                if(m_TextView.getText().toString().length() != 0)
                    setNumber("0");
                break;
            case R.id.brain_keydel:
                TouchDel();
                break;
            case R.id.brain_keycancle:
                TouchCancle();
                break;
            case R.id.brain_keyok:
                TouchOK();
                break;
        }
    }

    /**
     * Appends only while the field holds fewer than three characters, so the value tops out at
     * 999. For example, "123" plus "4" stays "123".
     */
    private void setNumber(String str) {
        if(m_TextView.getText().toString().length() < 3)
            m_TextView.setText(m_TextView.getText().toString() + str);
    }


    /**
     * An empty field shows a short toast and does not call the listener. Otherwise the raw digit
     * string, such as "50", is handed to `OKClick`.
     */
    private void TouchOK() {
        if(m_TextView.getText().toString().length() != 0)
            m_BrainNumkey.OKClick(m_TextView.getText().toString());
        else
            Toast.makeText(m_Context,m_Context.getString(R.string.brain_key_addtime),Toast.LENGTH_SHORT).show();
    }

    private void TouchCancle() {
        // The entered digits are left in the field; only the listener is told.
        m_BrainNumkey.CancleClick();
    }

    private void TouchDel() {
        // Drops the last character, so "123" becomes "12". Pressing delete on an empty field does
        // nothing.
        if(m_TextView.getText().toString().length() > 0)
            m_TextView.setText((CharSequence) m_TextView.getText().toString().subSequence(0, m_TextView.getText().toString().length() - 1));
    }
    public void SetBrainNumKey(BrainNumkey brainNumkey){
        m_BrainNumkey = brainNumkey;
    }
    /**
     * Callback for the owner: `OKClick` receives the one-to-three-digit string and `CancleClick`
     * takes no data.
     */
    public interface  BrainNumkey{
        public void OKClick(String value);
        public void CancleClick();
    }

}
