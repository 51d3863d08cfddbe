/*
 * Home screen of the app. Each of the five menu labels runs CheckNetwork and then opens
 * TabhostActivity with a "classname" extra that names the section. On create it loads the session
 * into the pref_* fields and opens a profile form when no child name is stored. It then works out
 * today's child age in days, saves it as "today_child_age" in GoonPreference, and posts a
 * notification with that day's tip. The form submits through EditProfileThread, which sends the
 * profile to GoonService, stores the returned user in the session and restarts at SplashActivity.
 * Each session reload also logs the login through SaveLoginTask.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevan.goon.database.GoonDB;
import com.garbevan.goon.services.GoonService;
import com.garbevan.goon.services.NetworkUtil;
import com.garbevan.goon.services.UserSessionManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends Activity {

	private TextView diaryText;
	private TextView albumText;
	private TextView newbornText;
	private TextView tipsText;
	private TextView weightText;
	private String status_login_fb = "1"; // 1 = fb; 2 = acc;
	/**
	 * Passed as the login type when the profile reply is written back to the session.
	 */
	private String status_login_acc = "2"; // 1 = fb; 2 = acc;

	private String data_child_sex;

	private Dialog myDialog;
	private String CheckStatus;
	private String CheckMessage;
	
	private String ChildnameText;
	private String ChildageText;
	private String DadnameText;
	private String MomnameText;
	private String ChildsexText;
	
	private String pref_status_login;
	private EasyTracker easyTracker;
	
	/**
	 * Child age in days for today; set in onCreate and read by notific.
	 */
	int today_child_age;
	/**
	 * Shared by the EditProfileThread callbacks: created in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog progress;
	/**
	 * Time in ms of the last back press. It starts at 0, so the first press always shows the
	 * toast.
	 */
	private long backPressed = 0;
	
	private String pref_uid;
	private String pref_fid;
	private String pref_email;
	private String pref_password;
	private String pref_child_name;
	private String pref_child_age;
	private String pref_avatar;
	private String pref_dad_name;
	private String pref_mom_name;
	private String pref_child_sex;
	private String pref_born_date;
	private String pref_modified;
	private String pref_status;
	private String pref_contry;
	
	/**
	 * Filled from the reply's dataArr in EditProfileThread, then written to the session as one
	 * record.
	 */
	private String service_uid;
	private String service_fid;
	private String service_email;
	private String service_password;
	private String service_child_name;
	private String service_child_age;
	private String service_avatar;
	private String service_dad_name;
	private String service_mom_name;
	private String service_child_sex;
	private String service_born_date;
	private String service_modified;
	private String service_status;
	UserSessionManager sessionlogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		googleAnalytics();
		Typeface custom_font = Typeface.createFromAsset(this.getAssets(), "fonts/LayijiMahaniyom-Bao-1.2.ttf");
		diaryText = (TextView) findViewById(R.id.diary);
		diaryText.setTypeface(custom_font);
		// The five labels share this pattern and differ only in the "classname" extra that
		// TabhostActivity receives.
		diaryText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckNetwork();
				Intent intent = new Intent(IndexActivity.this, TabhostActivity.class);
				intent.putExtra( "classname", "diary" );
				startActivity(intent);
			}
		});
		
		albumText = (TextView) findViewById(R.id.album);
		albumText.setTypeface(custom_font);
		albumText.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				CheckNetwork();
				Intent intent = new Intent(IndexActivity.this, TabhostActivity.class);
				intent.putExtra( "classname", "album" );
				startActivity(intent);
			}
		});
		
		newbornText = (TextView) findViewById(R.id.newborn);
		newbornText.setTypeface(custom_font);
		newbornText.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				CheckNetwork();
				Intent intent = new Intent(IndexActivity.this, TabhostActivity.class);
				intent.putExtra( "classname", "newborn" );
				startActivity(intent);
			}
		});
		
		tipsText = (TextView) findViewById(R.id.tips);
		tipsText.setTypeface(custom_font);
		tipsText.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				CheckNetwork();
				Intent intent = new Intent(IndexActivity.this, TabhostActivity.class);
				intent.putExtra( "classname", "tips" );
				startActivity(intent);
			}
		});
		
		weightText = (TextView) findViewById(R.id.weight);
		weightText.setTypeface(custom_font);
		weightText.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				CheckNetwork();
				Intent intent = new Intent(IndexActivity.this, TabhostActivity.class);
				intent.putExtra( "classname", "weight" );
				startActivity(intent);
			}
		});
		
		// Order matters: initCheck fills pref_child_age and pref_modified, which getChildAge
		// reads, and notific reads the age set on the next line.
		initCheck();
		today_child_age = getChildAge(pref_child_age);
		//save as preference
		SharedPreferences pref =  getSharedPreferences("GoonPreference", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putInt("today_child_age", today_child_age);
    	// commit writes the value synchronously, so the stored age is in place before the
    	// notification is built.
    	editor.commit();
		notific();
	}
	
	/**
	 * Whole days from dateOne to dateTwo. Integer division truncates toward zero, so 36 hours
	 * gives 1, and a dateTwo before dateOne gives a negative count.
	 */
	public long getDateDiffInDays(Date dateOne, Date dateTwo)
	{
	    long timeOne = dateOne.getTime();
	    long timeTwo = dateTwo.getTime();
	    long oneDay = 1000 * 60 * 60 * 24;
	    return (timeTwo - timeOne) / oneDay;
	}
	
	/**
	 * Posts today's tip for the stored child age; tapping it opens TabhostActivity with no
	 * "classname" extra.
	 */
	public void notific() {
        // any intent you would like to start
        Intent intent = new Intent(this, TabhostActivity.class);

        // constant that uniquely identifies your notification
        final int NOTIFICATION_ID = 10800000 ;

        String tickerText = getString(R.string.album_name);
		String title = getString(R.string.tip_noti);
		// The age is passed as a string, because the tip queries look up by day number.
		String tipText = getDiaryToDay(""+today_child_age);

        // use app logo here
        int icon = R.drawable.icon_goon;

        NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, 0);

        Notification n = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(icon).setTicker(tickerText)
                .setContentTitle(title).setContentText(tipText).setContentIntent(pi).build();

        // The fixed id makes each call replace the previous notification instead of adding
        // another.
        NM.notify(NOTIFICATION_ID, n);
    }
	
	/**
	 * Picks the tip table by session status. Any integer other than 2 uses the diary tips, and 2
	 * uses the baby tips, so pref_status must hold an integer string. The first row's "text" is
	 * returned with its tags stripped, or "" when no row matches.
	 */
	private String getDiaryToDay(String today_age){
		GoonDB goon = new GoonDB(this);
		String tip_today = "";
		ArrayList<HashMap<String, String>> tips;
		if(Integer.parseInt(pref_status) != 2){
			tips = goon.getDiaryTipsByDate(today_age);
		} else {
			tips = goon.getBabyTipsByDate(today_age);
		}
		if(!tips.isEmpty()){
		  tip_today = tips.get(0).get("text");
		}
	return html2text(tip_today);
	}
	
	public static String html2text(String html) {
	    // The non-greedy pattern removes each tag on its own, so "<b>Hi</b> there" becomes "Hi
	    // there"; entities such as &amp; are left as they are.
	    return html.replaceAll("\\<.*?\\>", "");
	}
	
	private void savelogin(){
		new SaveLoginTask().execute();
	}
	
	/**
	 * Sends one login log entry off the main thread, tagged "android" with the app's version name
	 * and the session uid.
	 */
	class SaveLoginTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			PackageInfo pInfo = null;
            String version;
            // get app version name
             try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
             } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
             }
                  version = "v." + pInfo.versionName;
                  
            GoonService.DefaultService().saveLogSession(pref_uid, "android", version, 1);
				return null;
		}
	}
		
	// load the session and ask for the profile when the child name is missing
	private void initCheck() {
    	// The session manager must exist before getSession reads from it. It is reused later when
    	// a profile update is saved.
    	sessionlogin = new UserSessionManager(getApplicationContext());
    	getSession();
		// A missing or empty name forces the profile dialog.
		if(TextUtils.isEmpty(pref_child_name)){
			EditProfileClicked();
		}
    }
    
	public void EditProfileClicked()
	{
		// The dialog cannot be dismissed by back or outside taps, and its close button is hidden
		// below, so it can only leave through a valid submit.
		myDialog = new Dialog(this,R.style.Theme_TransparentDialog);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.edit_info);
		myDialog.setCancelable(false);
		
		final TextView finishbtn = (TextView) myDialog.findViewById(R.id.info_cancel);
		Button sendbtn = (Button)  myDialog.findViewById(R.id.info_submit);
		final EditText ChildnameInput = (EditText) myDialog.findViewById(R.id.fillchildname);
		final EditText ChildageInput = (EditText) myDialog.findViewById(R.id.fillchildage);
		final EditText DadnameInput = (EditText) myDialog.findViewById(R.id.filldadname);
		final EditText MomnameInput = (EditText) myDialog.findViewById(R.id.fillmomname);
		
		final ImageButton img_man =  (ImageButton) myDialog.findViewById(R.id.img_woman);
		final ImageButton img_women =  (ImageButton) myDialog.findViewById(R.id.img_man);
		
		 finishbtn.setVisibility(View.GONE);
		 
		 // Check Sex Button
		
		 
		 if(pref_child_sex != null){
			 // "0" highlights the img_women button; any other stored value highlights img_man.
			 if(pref_child_sex.equals("0")){
				 img_women.setImageResource(R.drawable.goon_ipad_new_born_icon_woman_over);
			 } else {
				 img_man.setImageResource(R.drawable.goon_ipad_new_born_icon_man_over);
			 }
		 } else {
			 img_women.setImageResource(R.drawable.goon_ipad_new_born_icon_woman_over);
			 // With no stored sex, "0" becomes the default, both on screen and in the field.
			 pref_child_sex = "0";
		 }
		 // the shown selection is sent unless a button is tapped
		 ChildsexText = pref_child_sex;
		 
		 // Tapping img_man sets "1" and tapping img_women sets "0", each swapping the two
		 // highlight images.
		 img_man.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					img_man.setImageResource(R.drawable.goon_ipad_new_born_icon_man_over);
					img_women.setImageResource(R.drawable.goon_ipad_new_born_icon_woman);
					ChildsexText = "1";
				}
			});
			
			img_women.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						img_women.setImageResource(R.drawable.goon_ipad_new_born_icon_woman_over);
						img_man.setImageResource(R.drawable.goon_ipad_new_born_icon_man);
						ChildsexText = "0";
					}
				});
		// close layer
		finishbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.cancel();
			}
		});

		// submit profile
		sendbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				
				ChildnameText = ChildnameInput.getText().toString();
				ChildageText = ChildageInput.getText().toString();
				DadnameText = DadnameInput.getText().toString();
				MomnameText = MomnameInput.getText().toString();
				
				// The age is parsed only when the field is non-empty, and a blank field is
				// rejected by the check below.
				int age = 0;
				if(!TextUtils.isEmpty(ChildageText)){
					age = Integer.parseInt(ChildageText);
				}

				if (TextUtils.isEmpty(ChildnameText)||TextUtils.isEmpty(ChildageText)) {
					Toast.makeText(IndexActivity.this,getString(R.string.fill_out_this_form_completely), Toast.LENGTH_LONG).show();
				}  else if(age < 0  || age > 279) {
					Toast.makeText(IndexActivity.this, getString(R.string.child_age_between), Toast.LENGTH_LONG).show();
				} else {
					// Only the name, age, parent names and sex come from the form; the other
					// fields are sent from the current session values.
					new EditProfileThread(pref_uid, pref_fid, pref_email, pref_password, ChildnameText,
							ChildageText, pref_avatar,  DadnameText,
							MomnameText,  ChildsexText, pref_born_date, pref_status).execute();
					 // The dialog closes as soon as the update starts; EditProfileThread shows its
					 // own progress dialog.
					 myDialog.dismiss();
				}
			}
		});
        myDialog.show();

	}
	/**
	 * Sends a profile update to GoonService and, on a status "1" reply with user data, replaces
	 * the session with the returned user and restarts at SplashActivity.
	 */
	private class EditProfileThread extends AsyncTask<Integer, Integer, String> implements  DialogInterface.OnDismissListener{
		ProgressDialog dialog;
		String uid;
		String fid;
		String email;
		String password;
		String child_name;
		String child_age;
		String avatar;
		String dad_name;
		String mom_name;
		String child_sex;
		String born_date;
		String status;
		
		public EditProfileThread(String _uid, String _fid, String _email, String _password,
				String _child_name, String _child_age,String _avatar, String _dad_name, String _mom_name, String _child_sex, String _born_date, String _status) {
			// A null uid or fid is sent as ""; the other values are passed through as given.
			if (_uid != null){
				uid = _uid;
			} else {
				uid = "";
			}if (_fid != null){
				fid = _fid;
			} else {
				fid = "";
			}
			email = _email;
			password = _password;
			child_name = _child_name;
			child_age = _child_age;
			avatar = _avatar;
			dad_name = _dad_name;
			mom_name = _mom_name;
			child_sex = _child_sex;
			born_date = _born_date;
			status = _status;
		}
		protected void onPreExecute() {

			if (CheckNetwork()) {
				progress = ProgressDialog.show(IndexActivity.this,getString(R.string.edit_profile), getString(R.string.update_profile), true);
			} else {
				Utilities.ShowDialogNotify(GlobalVariable.connectlostTitle,GlobalVariable.connectlostMsg, getString(R.string.ok), false,IndexActivity.this);
				// Cancelling before doInBackground starts means onPostExecute is not called, so
				// progress is never needed on this path.
				cancel(true);
			}
		}
		@Override
		protected String doInBackground(Integer... arg0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// Returns the raw reply text, which onPostExecute parses as JSON.
			return GoonService.DefaultService().updateUser(uid, fid, email, password, child_name, child_age, avatar, dad_name, mom_name, child_sex, born_date, status, IndexActivity.this);
		}
		
		protected void onPostExecute(String result) {
			// An empty or null reply closes the progress dialog and shows a toast.
			if(result == null || result.length() == 0)
			{
			// The progress dialog was created in onPreExecute, which must have passed its network
			// check for this method to run.
			progress.dismiss();
			Toast.makeText(IndexActivity.this, getString(R.string.sorry_invalid), Toast.LENGTH_LONG).show();
			cancel(true);
			} else {
				JSONObject dataArr = null;		
					try {
						 JSONObject jsonResponse = new JSONObject(result);
						 CheckStatus = jsonResponse.getString("status");
						 CheckMessage = jsonResponse.getString("message");
							// This reply message sends the user back to the splash screen. Parsing
							// still continues, so a status "1" reply with data can also lead to
							// the save below.
							if("This email already exists.".equals(jsonResponse.get("message"))){
								Intent intent = new Intent(IndexActivity.this, SplashActivity.class);
								progress.dismiss();
								startActivity(intent);
							}
							// dataArr is optional in the reply; when it is absent, the service_*
							// fields keep their previous values and the save below is skipped.
							dataArr = jsonResponse.optJSONObject("dataArr");
							if(dataArr != null && dataArr.getString("uid") != null){
								service_uid = dataArr.getString("uid");
							} else {
								service_uid = "";
							}
							if(dataArr != null && dataArr.getString("fid") != null){
								service_fid = dataArr.getString("fid");
							} else {
								service_fid = "";
							}
							// A missing key here throws JSONException, and the catch then clears
							// dataArr, which also skips the save below.
							if(dataArr != null ){
								service_email = dataArr.getString("email");
								service_password = dataArr.getString("password");
								service_child_name = dataArr.getString("child_name");
								service_child_age = dataArr.getString("child_age");
								service_avatar = dataArr.getString("avatar");
								service_dad_name = dataArr.getString("dad_name");
								service_mom_name = dataArr.getString("mom_name");
								service_child_sex = dataArr.getString("child_sex");
								service_born_date = dataArr.getString("born_date");
								service_modified = dataArr.getString("modified");
								service_status = dataArr.getString("status");
							}
					} catch (JSONException e) {	
						e.printStackTrace();
						dataArr = null;
					}
				
				
				// CheckStatus keeps the previous response's value, or null, if this reply failed to
				// parse before "status" was read. Any reply but status "1" with data closes the
				// progress dialog and stays on this screen, unless the email is held.
				if (dataArr != null && "1".equals(CheckStatus)){

						Utilities.ShowDialogNotify(getString(R.string.edit_profile),getString(R.string.edit_profile_complete), getString(R.string.ok), false,IndexActivity.this);
						// The session is written from the server's copy of the user, not from the
						// form. getSession then reloads the fields and logs the login again.
						sessionlogin.createUserLoginSession(service_uid, service_fid, service_email, 
								service_password, service_child_name, service_child_age, service_avatar, service_dad_name, 
								service_mom_name, service_child_sex, service_born_date, service_modified, service_status, status_login_acc, pref_contry);
						getSession();
						Intent intent = new Intent(IndexActivity.this, SplashActivity.class);
						progress.dismiss();
						startActivity(intent);
				} else {
					progress.dismiss();
				}
			}
			
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			cancel(true);
			
		}
	}
	// load user details from the session manager
 	public void getSession() { 
 		// get user data from session         
 		HashMap<String, String> user = sessionlogin.getUserDetails();
 		// Keys missing from the session map leave the matching field null; initCheck treats a null
 		// child name as missing.
 		pref_uid = user.get("uid");
 		pref_fid = user.get("fid");
 		pref_email = user.get("email");
 		pref_password = user.get("password");
 		pref_child_name = user.get("child_name");
 		pref_child_age = user.get("child_age");
 		pref_avatar = user.get("avatar");
 		pref_dad_name = user.get("dad_name");
 		pref_mom_name = user.get("mom_name");
 		pref_child_sex = user.get("child_sex");
 		pref_born_date = user.get("born_date");
 		pref_modified = user.get("modified");
 		pref_status = user.get("status");
 		pref_status_login =  user.get("status_login");
 		pref_contry =  user.get("contry");
 		// Every reload fires a login log, so onCreate and each saved profile each send one.
 		savelogin();
 	}
 	
	/**
	 * Shows a toast when offline. The result tells the caller whether to go on; the menu clicks do
	 * not use it.
	 */
	private Boolean CheckNetwork() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this,
				         getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
			return false;
			}else{
			return true;
		}
	}
	
	// google analytics
	private void googleAnalytics(){
		easyTracker = EasyTracker.getInstance(this);
  		// The arguments are the event category "", action "Index Screen", label "onCreateView" and
  		// no value.
  		easyTracker.send(MapBuilder.createEvent("","Index Screen",  "onCreateView", null).build());
	}
	
	private int getChildAge(String date_start){
		
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The stored child_age must be an integer string, and pref_modified must start with
        // "yyyy-MM-dd" before a space.
        int gestational_age = Integer.parseInt(pref_child_age);
        String arrMo[] = pref_modified.split(" ");
        
     		Calendar _calendar = Calendar.getInstance();
     		_calendar.add(Calendar.DAY_OF_YEAR, -gestational_age);
     		
     		Date newDate = _calendar.getTime();
     		String dateStr = formatter.format(newDate);
     		String splitedDate[] = dateStr.split(" ");
     		date_start = splitedDate[0];
     	
		// The result is the days since the date part of pref_modified plus the stored age. For
		// example, a profile modified 5 days ago with child_age "10" gives 15.
		return diffDate(arrMo[0]) + Integer.parseInt(pref_child_age);
	}
	
	/**
	 * Expects "yyyy-MM-dd"; its 1-based month is set 0-based, as Calendar counts months. Time of
	 * day comes from now, so the result is whole days.
	 */
	private int diffDate(String date_start){ 
		// Parsing "yyyy-MM-dd" yields year, month and day in that order. Setting them on a
		// calendar taken from now keeps the current time of day, so only the date differs from
		// today.
		String[] arr = date_start.split("-");
		Calendar someday = Calendar.getInstance();				
		someday.set(Calendar.DAY_OF_MONTH,Integer.parseInt(arr[2]));
		someday.set(Calendar.MONTH,Integer.parseInt(arr[1]) - 1);
		someday.set(Calendar.YEAR,Integer.parseInt(arr[0]));
		
		Calendar today = Calendar.getInstance();
		today.set(Calendar.DAY_OF_MONTH,today.get(Calendar.DATE));
		
		// Division by 86,400,000 ms truncates, so 3 days apart gives 3, and a date in the future
		// gives a negative count.
		long diff = (today.getTimeInMillis() - someday.getTimeInMillis()) / (24 * 3600 * 1000);
		return (int)diff;
	}
	 
	@Override
	public void onBackPressed() {
	// A second press within 2000 ms goes to the home screen. For example, presses at 0 and 1500 ms
	// go home, while presses at 0 and 2500 ms show the toast again.
	if (backPressed + 2000 > System.currentTimeMillis()) {
	   Intent startMain = new Intent(Intent.ACTION_MAIN);
	   startMain.addCategory(Intent.CATEGORY_HOME);
	   startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   startActivity(startMain);
	}else{
	   Toast.makeText(getApplicationContext(), getString(R.string.click_again_to_exit), Toast.LENGTH_SHORT).show();
	 }
	 // Updated on every press, so each press starts a new 2000 ms window.
	 backPressed = System.currentTimeMillis();
	}
}
