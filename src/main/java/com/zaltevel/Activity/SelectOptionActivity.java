/*
 * Lets the user pick a role before registering. Each of the three buttons stores its role constant
 * in Preference under "selected user" and in the static AppConstants.TAG_SELECTED_USER, which
 * RegistrationActivity sends as user_type. Each then opens RegistrationActivity and finishes.
 * Back, from the key or the back image, leads to LoginActivity.
 */
package com.zaltevel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zaltevel.R;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Preference;

public class SelectOptionActivity extends AppCompatActivity {
    Button btn_asbusiness, btn_aseventer, btn_asvisitor;
    ImageView iv_back;
    String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_option);

        btn_asbusiness = (Button) findViewById(R.id.btn_asbusiness);
        btn_aseventer = (Button) findViewById(R.id.btn_aseventer);
        btn_asvisitor = (Button) findViewById(R.id.btn_asvisitor);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_asvisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The role is saved in two places: the preference survives restarts, while the
                // static field is what the registration request actually reads.
                Preference.setString(getApplicationContext(), "selected user", AppConstants.TAG_VISITOR);
                AppConstants.TAG_SELECTED_USER = AppConstants.TAG_VISITOR;
                Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
                intent.putExtra(user, "visitor");
                startActivity(intent);
                // Finishing removes this screen from the stack, which is why RegistrationActivity
                // reopens it explicitly on back.
                finish();
            }
        });
        btn_asbusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preference.setString(getApplicationContext(), "selected user", AppConstants.TAG_BUSINESS_OWNER);
                AppConstants.TAG_SELECTED_USER = AppConstants.TAG_BUSINESS_OWNER;
                Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
                intent.putExtra(user, "business");
                startActivity(intent);
                finish();
            }
        });
        btn_aseventer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preference.setString(getApplicationContext(), "selected user", AppConstants.TAG_EVENT_ORGANIZER);
                AppConstants.TAG_SELECTED_USER = AppConstants.TAG_EVENT_ORGANIZER;
                Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
                intent.putExtra(user, "eventer");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the base call finishes this screen, the login screen is started in its place.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }
}
