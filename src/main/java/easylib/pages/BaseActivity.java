package easylib.pages;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: binds the ButterKnife fields once the layout is set, and shows short
 * messages to the user.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public void report(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void report(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}
