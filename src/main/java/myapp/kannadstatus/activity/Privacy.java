/*
 * Only inflates activity_privacy, so the policy text is part of that layout, and the tests read it
 * as the content view's first child.
 */
package myapp.kannadstatus.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import myapp.kannadstatus.R;

/** Shows the app's privacy policy. */
public class Privacy extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
