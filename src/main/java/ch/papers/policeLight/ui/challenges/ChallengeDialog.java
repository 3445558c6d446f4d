/*
 * An activity that asks whether to take on a challenge and reports the answer to its caller as a
 * result code. The skip button sets RESULT_CANCELED and the go button sets RESULT_OK, and both
 * close the activity.
 */
package ch.papers.policeLight.ui.challenges;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ch.papers.firefighter.R;

public class ChallengeDialog extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_challenge_dialog);

        TextView txtChallangesDialogDescription = ((TextView) findViewById(R.id.txtChallengesDialogDescription));
        // The challenge text is a format string, and the app name is filled into it.
        txtChallangesDialogDescription.setText(getString(R.string.challenge_dialog_text, getString(R.string.app_name)));

        View btnChallangesDialogOk = findViewById(R.id.btnChallengeGo);
        btnChallangesDialogOk.setOnClickListener(this);

        View btnChallangesDialogNo = findViewById(R.id.btnChallengeSkip);
        btnChallangesDialogNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChallengeSkip:
                setResult(RESULT_CANCELED);
                break;
            case R.id.btnChallengeGo:
                setResult(RESULT_OK);
                break;
        }
        // finish runs after the switch, so the dialog closes whichever of the two buttons was
        // pressed.
        finish();
    }
}
