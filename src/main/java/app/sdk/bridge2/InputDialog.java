/*
 * Shows a dialog with a text field, a confirm button and a close button, and passes non-empty
 * input to an InputListener. onCreate builds the view, sizes the window to 90% of the display
 * width and lets outside touches cancel the dialog. Both buttons route through onClick, which
 * tells them apart by view id. The listener is optional and can be set at any time before confirm
 * is pressed.
 */
package app.sdk.bridge2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class InputDialog extends Dialog implements View.OnClickListener {
    public EditText inputField;
    public ImageView closeButton;
    public ImageView confirmButton;
    public LayoutInflater inflater;
    public InputListener listener;
    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initView() {
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 196));
        // Inflated with no parent, so the root's layout params are not applied; the window size is
        // set afterwards by setWidthRatio.
        ViewGroup rootLayout = (ViewGroup) inflater.inflate(R.layout.utils, null);
        closeButton = rootLayout.findViewById(R.id.header_row3);
        inputField = rootLayout.findViewById(R.id.header_row4);
        confirmButton = rootLayout.findViewById(R.id.header_row2);
        // Both buttons share this dialog as their click listener.
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(rootLayout);
        // A transparent window background lets the inflated layout's own look show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setWidthRatio(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        double displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so height follows the content while width
        // is a fraction of the display; with a 1080-pixel display and ratio 0.9 the width is 972.
        attributes.height = -2;
        attributes.width = (int) (displayWidth * widthRatio);
        window.setAttributes(attributes);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click replays a 300 ms fade from transparent to opaque on the tapped view before
        // its action runs.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1.0f).setDuration(300).start();
        if (v.getId() == R.id.header_row2) {
            String input = inputField.getText().toString();
            // Empty text shows a short toast and keeps the dialog open; non-empty text goes to the
            // listener, and confirm never dismisses the dialog in either case.
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 118), Toast.LENGTH_SHORT).show();
                return;
            } else if (listener != null) {
                listener.onInput(input);
            }
        } else if (v.getId() == R.id.header_row3) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Sizing runs after initView has set the content view.
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }


    public interface InputListener {
        void onInput(String input);
    }
}
