/*
 * Demo screen that styles three EditTexts, four Buttons and four TextViews with drawables and
 * color lists from DrawableBuilders, so each view's look in its normal, pressed, focused, selected
 * and disabled states can be checked by hand. onCreate inflates the layout, looks up every view
 * into the fields, and then runs the three styling methods. Those methods read the fields, so they
 * must run after the lookups. Two click listeners flip the selected flag on the third button and
 * the third text. The fourth button and fourth text are disabled at once so that their disabled
 * colors show.
 */
package quateza.lww.com.xipin.test;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ydzl.woostalk.R;

import app.util.DrawableBuilders;

public class SelecTestActivity extends AppCompatActivity{
    /**
     * Views found in onCreate. They stay null until then, and every styling method dereferences
     * them.
     */
    EditText firstEdit;
    EditText secondEdit;
    EditText thirdEdit;
    Button firstButton;
    Button secondButton;
    Button thirdButton;
    Button fourthButton;
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;

    /**
     * setBackground was added in API 16, and the annotation marks this method as needing that
     * level.
     */
    @TargetApi(
            value = 16
    )
    private void styleButtons() {
        // The first button uses one launcher icon as its default drawable and another while
        // pressed.
        this.firstButton.setBackground(DrawableBuilders.stateDrawableBuilder().setDefaultDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_launcher_round)).setPressedDrawableRes(this, R.mipmap.ic_launcher).build());
        // The second button gets a light blue fill that turns dark blue while pressed.
        this.secondButton.setBackground(DrawableBuilders.shapeDrawableBuilder().setNormalColor(ContextCompat.getColor(this, android.R.color.holo_blue_light)).setPressedColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark)).build());
        // This uses the same blue pair, plus a dark selected color and corners rounded by 20. The
        // selected color appears only after the click listener below sets the selected flag.
        this.thirdButton.setBackground(DrawableBuilders.shapeDrawableBuilder().setNormalColor(ContextCompat.getColor(this, android.R.color.holo_blue_light)).setPressedColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark)).setSelectedColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark)).setCornerRadius(20).build());
        this.thirdButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click flips the selected flag, so clicks alternate between the selected and
                // normal backgrounds.
                SelecTestActivity.this.thirdButton.setSelected(!SelecTestActivity.this.thirdButton.isSelected());
            }
        });
        this.fourthButton.setBackground(DrawableBuilders.shapeDrawableBuilder().setNormalColor(ContextCompat.getColor(this, android.R.color.holo_blue_light)).setPressedColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark)).setDisabledColor(Color.GRAY).build());
        // Disabled right after styling, so the gray disabled color is the one that shows.
        this.fourthButton.setEnabled(false);
    }

    private void styleEditTexts() {
        // All three fields share a gray stroke 2 wide that changes color on focus. The second
        // field adds rounded corners, and the third turns red on focus instead of yellow.
        this.firstEdit.setBackground(DrawableBuilders.shapeDrawableBuilder().setStrokeColor(Color.GRAY).setFocusedStrokeColor(Color.YELLOW).setStrokeWidth(2).build());
        this.secondEdit.setBackground(DrawableBuilders.shapeDrawableBuilder().setStrokeColor(Color.GRAY).setFocusedStrokeColor(Color.YELLOW).setStrokeWidth(2).setCornerRadius(20).build());
        this.thirdEdit.setBackground(DrawableBuilders.shapeDrawableBuilder().setStrokeColor(Color.GRAY).setFocusedStrokeColor(Color.RED).setStrokeWidth(2).build());
        // Hint and text colors also switch on focus, so moving focus between the fields shows each
        // field's scheme.
        this.firstEdit.setHintTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.GRAY).setFocusedColor(Color.BLACK).build());
        this.secondEdit.setHintTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.GRAY).setFocusedColor(Color.BLACK).build());
        this.thirdEdit.setHintTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.GRAY).setFocusedColor(Color.BLACK).build());
        this.firstEdit.setTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.BLACK).setFocusedColor(Color.YELLOW).build());
        this.secondEdit.setTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.BLACK).setFocusedColor(Color.YELLOW).build());
        this.thirdEdit.setTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.BLACK).setFocusedColor(Color.RED).build());
    }

    private void styleTextViews() {
        this.firstText.setBackground(DrawableBuilders.shapeDrawableBuilder().setStrokeColor(Color.GRAY).setStrokeWidth(1).setCornerRadius(20).build());
        // The second text turns yellow only while it is pressed.
        this.secondText.setTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.BLACK).setPressedColor(Color.YELLOW).build());
        this.thirdText.setTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.BLACK).setSelectedColor(Color.YELLOW).build());
        this.thirdText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles selected, so clicking turns the yellow selected color on and off.
                SelecTestActivity.this.thirdText.setSelected(!SelecTestActivity.this.thirdText.isSelected());
            }
        });
        this.fourthText.setTextColor(DrawableBuilders.colorStateBuilder().setDefaultColor(Color.BLACK).setSelectedColor(Color.YELLOW).setDisabledColor(Color.GRAY).build());
        // Disabled at once so the gray disabled color shows.
        this.fourthText.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById, or every lookup below returns null.
        setContentView(R.layout.activity_selec_test);
        this.firstEdit = (EditText) this.findViewById(R.id.et1);
        this.secondEdit = (EditText) findViewById(R.id.et2);
        this.thirdEdit = (EditText) findViewById(R.id.et3);
        this.firstButton = (Button) findViewById(R.id.btn1);
        this.secondButton = (Button) findViewById(R.id.btn2);
        this.thirdButton = (Button) findViewById(R.id.btn3);
        this.fourthButton = (Button) findViewById(R.id.btn4);
        this.firstText = (TextView) findViewById(R.id.tv1);
        this.secondText = (TextView) findViewById(R.id.tv2);
        this.thirdText = (TextView) findViewById(R.id.tv3);
        this.fourthText = (TextView) findViewById(R.id.tv4);
        // Styling runs last because each of these methods uses the fields set above.
        this.styleEditTexts();
        this.styleButtons();
        this.styleTextViews();
    }
}
