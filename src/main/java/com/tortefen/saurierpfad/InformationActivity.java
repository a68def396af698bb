/*
 * Shows the contact and website texts as clickable links, with a button that closes the screen.
 */
package com.tortefen.saurierpfad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.widget.ImageButton;
import android.widget.TextView;

public class InformationActivity extends AppCompatActivity {
    ImageButton backToHome;
    TextView contactView, websiteView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        backToHome = findViewById(R.id.button_back_to_home);
        backToHome.setOnClickListener(view -> finish());

        contactView = findViewById(R.id.information_contact);
        // Linkify.ALL detects web URLs, email addresses, phone numbers and map addresses in the
        // text; the link colour is set separately for each view.
        Linkify.addLinks(contactView, Linkify.ALL);
        contactView.setLinkTextColor(getResources().getColor(R.color.green7));

        websiteView = findViewById(R.id.information_website);
        Linkify.addLinks(websiteView, Linkify.ALL);
        websiteView.setLinkTextColor(getResources().getColor(R.color.green7));
    }
}
