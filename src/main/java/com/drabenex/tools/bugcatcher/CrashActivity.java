/*
 * Shows a crash report delivered through Intent extras: a screenshot read from the shared file
 * path when the image flag is set, otherwise the stack trace text. Two buttons forward the report,
 * one through an email chooser and one through CreateIssueDialog, passing either the image path or
 * the stack trace.
 */
package com.drabenex.tools.bugcatcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;

public class CrashActivity extends Activity {

	public static final String IMAGE = "image";
	public static final String STACKTRACE = "stacktrace";
	public static final String MESSAGE = "message";
	
	private boolean screenshot;
	
	private String message;
	private String stacktrace;
	
	/**
	 * Must match the path BugCatcher.takeScreenshot writes to.
	 */
	public static final String mPath = Environment.getExternalStorageDirectory().toString() + "/" + BugCatcher.IMAGE_NAME;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.jira_crash);
		setContentView(R.layout.activity_crash);
		
		// getExtras() is assumed non-null; both launch paths in BugCatcher put at least one extra.
		// A missing image flag means stack-trace mode.
		screenshot = getIntent().getExtras().getBoolean(IMAGE, false);
		message = getIntent().getExtras().getString(MESSAGE);
		stacktrace = getIntent().getExtras().getString(STACKTRACE);

		((Button)findViewById(R.id.email_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendEmail();
			}
		});
		
		((Button)findViewById(R.id.jira_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendBug();
			}
		});
		
		// Screenshot mode decodes the saved file at full ARGB_8888 quality and hides the
		// stack-trace area.
		if(screenshot){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			((ImageView)findViewById( R.id.screenshot)).setImageBitmap(BitmapFactory.decodeFile(mPath, options));
			
			findViewById( R.id.screenshot).setVisibility(View.VISIBLE);
			findViewById(R.id.stacktrace_container).setVisibility(View.GONE);
		}else{
			((TextView)findViewById(R.id.stacktrace)).setText(stacktrace);	
		}
	}

	private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Crash: " + message);
        emailIntent.putExtra(Intent.EXTRA_TEXT, stacktrace);
        
        if(screenshot){
        	emailIntent.setType("image/png");
        	emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mPath));
        }
        
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}

	private void sendBug() {
		// The image constructor leaves the stack trace null, so the issue content comes only from
		// what the user types.
		if(screenshot)
			new CreateIssueDialog(CrashActivity.this, mPath, true).show();
		else
			new CreateIssueDialog(CrashActivity.this, stacktrace).show();
    }
}
