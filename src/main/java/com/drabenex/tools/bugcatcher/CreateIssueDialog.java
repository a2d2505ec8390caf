/*
 * Dialog for filing an issue through JiraConnector. On open it either shows the login form or,
 * when already logged in, loads project versions in the background. Login, version loading and
 * issue creation each run as an AsyncTask that shows the shared loading view. Loading fills the
 * fix- and affects-version spinners, and creating an issue reads those same lists by spinner
 * position, so versions must be loaded before send. The last chosen fix version is remembered in
 * private preferences and preselected next time.
 */
package com.drabenex.tools.bugcatcher;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateIssueDialog extends Dialog implements View.OnClickListener {

	private JiraConnector jiraConnector;
	private EditText pass, user, summary, extraInfo;
	private View loginContainer, createContainer;
	/**
	 * Only the unreleased versions. It stays null until versions load, and the login task uses
	 * that to decide whether to load them.
	 */
	public ArrayList<ProjectVersion> fixVersions;
	/**
	 * All project versions, with a placeholder entry inserted at index 0.
	 */
	private List<ProjectVersion> affectVersions;
	private SharedPreferences sharedPreferences;
	private TextView username;
	private String stacktrace;
	private Spinner prioritySpinner;
	private String imagePath;

	/**
	 * The stack trace stays null here. A non-null imagePath is what later makes the send task
	 * attach the image.
	 */
	public CreateIssueDialog(Context context, String imagePath, boolean isImage) {
		super(context);
		this.imagePath = imagePath;
		init(context);
	}

	public CreateIssueDialog(Context context, String stacktrace) {
		super(context);
		this.stacktrace = stacktrace;
		init(context);
	}

	private void init(Context context){
		// Stores LAST_VERSION, the id of the last fix version used.
		sharedPreferences = context.getSharedPreferences("JIRA_CONNECTOR", Context.MODE_PRIVATE);
		
		setTitle(R.string.jira_create_issue);
		setContentView(R.layout.create_issue_dialog);

		extraInfo = ((EditText) findViewById(R.id.extra_info));
		summary = ((EditText) findViewById(R.id.summary));
		username = (TextView) findViewById(R.id.username);
		pass = (EditText) findViewById(R.id.pass);
		user = (EditText) findViewById(R.id.user);
		loginContainer = findViewById(R.id.login_container);
		createContainer = findViewById(R.id.create_container);
		prioritySpinner = ((Spinner) findViewById(R.id.priority));
		
		jiraConnector = new JiraConnector(context);

		((Button) findViewById(R.id.send_button)).setOnClickListener(this);
		((Button) findViewById(R.id.change_user_button)).setOnClickListener(this);
		((Button) findViewById(R.id.login_button)).setOnClickListener(this);

		prioritySpinner.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, R.id.textview, context.getResources().getStringArray(R.array.jira_priorities)));
		// Preselects the second entry of the priority array.
		prioritySpinner.setSelection(1);
		
		if (!jiraConnector.isLoggedIn()) {
			showLogin();
		} else {
			username.setText(jiraConnector.getLoggedInUser());
			new LoadVersionsTask().execute((Void) null);
		}
	}

	private void showLogin() {
		loginContainer.setVisibility(View.VISIBLE);
		createContainer.setVisibility(View.GONE);
	}

	private void showCreate() {
		createContainer.setVisibility(View.VISIBLE);
		loginContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched by identity against each button looked up by id.
		if (v == findViewById(R.id.send_button))
			createIssue();
		else if (v == findViewById(R.id.login_button))
			new LoginVersionsTask().execute((Void) null);
		else if (v == findViewById(R.id.change_user_button))
			showLogin();

	}

	private void createIssue() {
		if (summary.getText().toString().trim().length() == 0)
			Toast.makeText(getContext(), R.string.jira_summary_must_be_filled,
					Toast.LENGTH_LONG).show();
		else{
			// The flag tells the task whether to upload the saved image after the issue is
			// created.
			new CeateIssueTask().execute(imagePath != null);
		}
	}

	private class CeateIssueTask extends AsyncTask<Boolean, Boolean, Boolean>{

		@Override
		protected void onPreExecute() {
			findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				if(stacktrace == null) stacktrace = "";
				
				// The typed extra info comes first and the stack trace follows, separated by a
				// blank line. With extra "steps" and trace "X" the result is "steps\n\nX"; with no
				// extra it is just "X".
				String content = extraInfo.getText().length() > 0 ? extraInfo.getText().toString() : stacktrace;
				if(extraInfo.getText().length() > 0 && stacktrace.length() > 0)
					content = content + "\n\n" + stacktrace;
				
				// Spinner positions index straight into fixVersions, affectVersions and the
				// priority id array, which runs parallel to the priority names. Any failure,
				// including versions not loaded yet, makes the task return false.
				String issueId = jiraConnector.createIssue(
						getContext().getResources().getString(R.string.jira_project),
						summary.getText().toString().trim(), content,
						getContext().getResources().getString(R.string.jira_component_id),
						fixVersions.get(((Spinner) findViewById(R.id.fix_version)).getSelectedItemPosition()).getVersionId(), 
						affectVersions.get(((Spinner) findViewById(R.id.affects_version)).getSelectedItemPosition()).getVersionId(),
						getContext().getResources().getIntArray(R.array.jira_priorities_ids)[prioritySpinner.getSelectedItemPosition()]);
				
				if(params[0]){
					// The image is attached under the fixed name only after creation succeeds,
					// using the returned issue id.
					jiraConnector.addAttachmentToIssue(issueId, BugCatcher.IMAGE_NAME, getBase64EncodedImage(imagePath));
				}
				
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		private String getBase64EncodedImage(String imagePath) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Decodes the saved JPEG and re-encodes it at quality 100 before Base64 encoding.
			Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
			return encodedImage;
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			findViewById(R.id.loading).setVisibility(View.GONE);
			if (success) {
				Toast.makeText(getContext(), R.string.jira_issue_created,Toast.LENGTH_LONG).show();
				// Saves the chosen fix version id so getLastVersionIndex can preselect it next
				// time.
				sharedPreferences.edit().putString("LAST_VERSION", fixVersions.get(((Spinner) findViewById(R.id.fix_version)).getSelectedItemPosition()).getVersionId()).commit();
			} else {
				Toast.makeText(getContext(), R.string.jira_issue_creation_failed,Toast.LENGTH_LONG).show();
			}
			// The dialog closes whether creation succeeded or failed.
			CreateIssueDialog.this.dismiss(); 
		}
	}
	
	private class LoadVersionsTask extends
			AsyncTask<Void, List<ProjectVersion>, List<ProjectVersion>> {

		private boolean authFailed;
		
		@Override
		protected void onPreExecute() {
			findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}

		/**
		 * On an auth error it tries relogin and then one more fetch. authFailed stays set even if
		 * that retry succeeds, but it is only read when the result is null.
		 */
		@Override
		protected List<ProjectVersion> doInBackground(
				Void... params) {
			List<ProjectVersion> versions = null;
			try {
				versions = jiraConnector.getVersions(getContext().getResources()
						.getString(R.string.jira_project));
			} catch (JiraAuthException e){
				authFailed = true;
				if(jiraConnector.relogin())
					try {
						versions = jiraConnector.getVersions(getContext().getResources()
							.getString(R.string.jira_project));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
			} catch (Exception e){
				e.printStackTrace();
			}
			return versions;
		}

		@Override
		protected void onPostExecute(List<ProjectVersion> versions) {
			if (versions != null) {
				findViewById(R.id.loading).setVisibility(View.GONE);
				affectVersions = versions;

				// Fix versions are the unreleased ones, filtered before the placeholder is added,
				// so only the affects list has it.
				fixVersions = new ArrayList<ProjectVersion>();
				for (ProjectVersion pv : affectVersions) {
					if (!pv.wasReleased())
						fixVersions.add(pv);
				}
				affectVersions.add(0, new ProjectVersion(null, "None", false));

				int lastVersionIndex = getLastVersionIndex(fixVersions);

				((Spinner) findViewById(R.id.fix_version))
						.setAdapter(new ArrayAdapter<ProjectVersion>(getContext(),
								R.layout.spinner_item, R.id.textview, fixVersions));
				((Spinner) findViewById(R.id.affects_version))
						.setAdapter(new ArrayAdapter<ProjectVersion>(getContext(),
								R.layout.spinner_item, R.id.textview, affectVersions));
				
				// getLastVersionIndex returns size() when nothing matches, so in that case the
				// spinner keeps its default first item.
				if (lastVersionIndex < fixVersions.size())
					((Spinner) findViewById(R.id.fix_version))
							.setSelection(lastVersionIndex);

				int currentVersionIndex = getCurrentVersionIndex(affectVersions);
				if (currentVersionIndex != -1)
					((Spinner) findViewById(R.id.affects_version))
							.setSelection(currentVersionIndex);
			} else {
				if(authFailed){
					Toast.makeText(getContext(), R.string.jira_session_expired,
							Toast.LENGTH_SHORT).show();
					findViewById(R.id.loading).setVisibility(View.GONE);
					// A failed auth keeps the dialog open on the login form. Any other failure
					// closes the dialog.
					showLogin();
				}else{
					Toast.makeText(getContext(), R.string.jira_error_loading_versions,
							Toast.LENGTH_LONG).show();
					CreateIssueDialog.this.dismiss();
				}
			}
		}

		/**
		 * Walks the list in order and compares each name lexicographically with the app's
		 * versionName, with "-SNAPSHOT" removed. Against "1.2", the names "1.3", "1.2" give +,
		 * then 0, so it returns index 1. A smaller name such as "1.1" stops the search early and
		 * returns -1. Being lexicographic, "1.10" sorts before "1.9".
		 */
		private int getCurrentVersionIndex(List<ProjectVersion> affectVersions) {
			int currentVersionIndex = -1;
			try {
				int i = 0;
				String version = getContext().getPackageManager().getPackageInfo(
						getContext().getPackageName(), 0).versionName.replaceAll(
						"-SNAPSHOT", "");
				for (ProjectVersion pv : affectVersions) {
					int comp = pv.getVersionName().compareTo(version);
					if (comp < 0)
						break;
					if (comp == 0) {
						currentVersionIndex = i;
						break;
					}
					i++;
				}
			} catch (PackageManager.NameNotFoundException e) {
			} 
			return currentVersionIndex;
		}

		private int getLastVersionIndex(ArrayList<ProjectVersion> fixVersions) {
			// With nothing saved, equals(null) never matches, so the loop runs to the end and
			// returns the list size.
			String lastVersion = sharedPreferences.getString("LAST_VERSION", null);			
			int lastVersionIndex = 0;
			for (ProjectVersion projectVersion : fixVersions) {
				if (projectVersion.getVersionId().equals(lastVersion))
					break;
				lastVersionIndex++;
			}
			return lastVersionIndex;
		}
		
	}

	private class LoginVersionsTask extends AsyncTask<Void, Boolean, Boolean> {

		@Override
		protected void onPreExecute() {
			findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				jiraConnector.login(user.getText().toString().trim(), pass
						.getText().toString().trim());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			findViewById(R.id.loading).setVisibility(View.GONE);
			// The password field is cleared whether or not login succeeded.
			pass.setText("");
			if (success) {
				username.setText(jiraConnector.getLoggedInUser());
				showCreate();
				// Versions are fetched only if they have not been loaded already, for example when
				// the dialog opened on the login form.
				if (fixVersions == null)
					new LoadVersionsTask().execute((Void) null);
			} else {
				Toast.makeText(getContext(), R.string.jira_error_login,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
