/*
 * Shows a sharing screen for one item, looked up from the "itemName" intent extra, and offers four
 * ways to share it: a Facebook feed dialog, an email app chooser, a Sina Weibo status, and a
 * direct email sent as JSON to the Postmark HTTP API. onCreate first loads the item's HTML
 * description from assets into itemDescription, then fills the form from SharedPrefs and wires the
 * listeners. On Facebook, a stored session is reused; otherwise login runs, the /me request saves
 * a session, and PostLinkToFacebook runs back on the UI thread. The send button checks both
 * addresses, saves the form, and starts BackSendEmail, whose background step leaves the server's
 * Message, ErrorCode and To in fields that onPostExecute reads for its toast.
 */
package com.veltadex.flippershell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.mobclix.android.sdk.Base64;
import com.ixtevex.android.SinaWeiboHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import weibo4andriod.Configuration;

public class ShareActivity extends Activity 
{
	// static variables
	private static final String TAG = "ShareActivity";
	 
    /**
     * Default endpoint for the direct email POST; doInBackground uses it unless the system
     * property "postmark.url" is set.
     */
    private static final String URL = "https://api.postmarkapp.com/email";
    

    /**
     * Requested only when no saved session exists and a new Facebook login is started.
     */
    private static final String[] FB_PERMISSIONS = new String[] 
    { 
        "publish_stream", 
        "user_photos" };
	
	// member objects
	SinaWeiboHelper mSinaWeiboHelper = new SinaWeiboHelper();

	/**
	 * Set in onCreate only when the "itemName" extra is present; every share path reads its mName,
	 * mImage, mDescription or mBacksideDescription, so the screen depends on that extra.
	 */
	FlipperItem mItem;
	Facebook mFacebook;
	Button mButtonFacebook;
	Button mButtonEmail;
	Button mButtonSina;
	
	/**
	 * The pEmail/pName pair feeds the To address and greeting, while yName/yEmail feed the From
	 * name and ReplyTo address of the direct email.
	 */
	EditText pName,pEmail,yName,yEmail;
	HttpClient client;
	 /**
	  * Sent with each direct email as the X-Postmark-Server-Token header.
	  */
	 String postmark_API = "YOUR_POSTMARK_SERVER_TOKEN";
	Button sendButton;
	/**
	 * Plain text taken from the body of the item's HTML asset; both email paths append it after
	 * the item name, and it stays null if reading the asset failed.
	 */
	String itemDescription;
	/**
	 * Copied from the fields at click time so the background task reads fixed strings instead of
	 * touching views off the UI thread.
	 */
	String pname,pemail,yname,yemail;
	/**
	 * errorCode, to and message are written by doInBackground from the response and read by
	 * onPostExecute; they are reset to null at the start of each send so an earlier result is
	 * never shown again.
	 */
	String errorCode = null;
	String to = null;
	String message = null;
	SharedPrefs share;
	TextView sleephack;
	
	
	
	/**
	 * Request body, rebuilt from scratch on every send.
	 */
	JSONObject jsonObjSend; 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeshare);
		
		share =new SharedPrefs(this);
		// get the FlipperItem from the ItemManager
    	ItemManager itemManager = ItemManager.GetItemManager(this);
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("itemName"))
		{
			String itemName = getIntent().getExtras().getString("itemName");
			mItem = itemManager.GetItem(itemName);
		}
		try
		{
	         // Reads from the "Item Html" asset folder, the same folder GetAbsoluteUrl points at.
	         InputStream descriptionStream = getResources().getAssets().open("Item Html" + File.separator
	        		 + mItem.mBacksideDescription);
	         
	         ByteArrayOutputStream bos = new ByteArrayOutputStream();
	         byte[] buf = new byte[1024];
	         // Copies in 1 KB chunks until read returns -1; an IOException partway through is
	         // swallowed, keeping whatever bytes were already copied.
	         try {
	             for(int len; (len=descriptionStream.read(buf))!=-1;)
	             {
	                 bos.write(buf, 0, len);
	             }
	             bos.close();
	             descriptionStream.close();
	         } catch (IOException e) {
	         }
	         String data = bos.toString();
	         // Keeps the text from the "<body>" tag up to, but not including, "</body>", and
	         // Html.fromHtml strips the tags, so "<body><p>Hi</p></body>" yields the text Hi plus
	         // paragraph line breaks. If either tag is missing, indexOf returns -1 and substring
	         // throws, which the IOException handler does not catch.
	         itemDescription = Html.fromHtml(data.substring(data.indexOf("<body>"), data.indexOf("</body>"))).toString();
		}
		
		catch (IOException e)
		{
		   e.printStackTrace();
		}
		
		byte j[] = mItem.mBacksideDescription.getBytes();
		
		 String jj = j.toString();
		 System.out.println(".22222222........."+j);
		 System.out.println(".........3333333333."+jj);
		
		
		// we have the item, set up the rest of the ui
		mButtonFacebook = (Button)findViewById(R.id.buttonFacebook);
		mButtonEmail = (Button)findViewById(R.id.buttonEmail);
		mButtonSina = (Button)findViewById(R.id.buttonSina);
		
		// The id is looked up by name, so the labels come from the string resources named
		// facebook, email and sina, and setText(int) loads them.
		mButtonFacebook.setText(getResources().getIdentifier("facebook", "string", getPackageName()));
		mButtonEmail.setText(getResources().getIdentifier("email", "string", getPackageName()));
		mButtonSina.setText(getResources().getIdentifier("sina", "string", getPackageName()));
		
		mButtonFacebook.setOnClickListener(mOnFacebookListener);
		mButtonEmail.setOnClickListener(mOnEmailListener);
		mButtonSina.setOnClickListener(mOnSinaListener);
		
		sleephack=(TextView) findViewById(R.id.text_change);
	  String changeSleep=getString(getResources().getIdentifier("sleep_hack", "string", getPackageName()));
	  
	
	    String change =(String) sleephack.getText();
	  	// Replaces every occurrence of the literal "sleep hack" in the layout text with the
	  	// localized sleep_hack string.
	  	change =change.replace("sleep hack", changeSleep);
	  	System.out.println("CHANGE.."+change);
	  	sleephack.setText(change);
			
	  	    
	  	    
		 
	  	    pName=(EditText) findViewById(R.id.p_name_editText);     
	  	    pEmail=(EditText) findViewById(R.id.p_email_editText);     
	  	    yName=(EditText) findViewById(R.id.y_name_editText);     
	  	    yEmail=(EditText) findViewById(R.id.y_email_editText);    
	  	    
	  	    sendButton =(Button) findViewById(R.id.send_mail_button);
	  	    
	  	    
	  	    
	  	    // Prefills the form with the values saved by the last send; each getter returns an
	  	    // empty string if nothing was saved yet.
	  	    pEmail.setText(share.getPemail());
	  	    pName.setText(share.getPname());
	  	    yEmail.setText(share.getYemail());
	  	    yName.setText(share.getYname());
	  	    
	  		//used to post to Sina Weibo
			String consumerKey = getResources().getString(getResources().getIdentifier("weibo_consumer_key", "string", getPackageName()));
			String consumerSecret = getResources().getString(getResources().getIdentifier("weibo_consumer_secret", "string", getPackageName()));
			Configuration.defaultProperty.setProperty("weibo4j.source", consumerKey);
			Configuration.defaultProperty.setProperty("weibo4j.consumerkey", consumerKey);
			Configuration.defaultProperty.setProperty("weibo4j.consumersecret", consumerSecret);
			System.setProperty("weibo4j.oauth.consumerKey", consumerKey);
			System.setProperty("weibo4j.oauth.consumerSecret", consumerSecret);
	  	    
	  	  sendButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pname=pName.getText().toString();
					pemail=pEmail.getText().toString();
					yname=yName.getText().toString();
					yemail=yEmail.getText().toString();
					
					// Only the two email fields are checked, and the four branches cover every
					// empty/non-empty combination; names may be left empty.
					if(pemail.length()==0 && yemail.length()==0)
					{
												 
					Toast.makeText(ShareActivity.this, "Enter the Person and Your EmailAddress..",Toast.LENGTH_SHORT).show();
												 	
					}
					else if(pemail.length()>0 && yemail.length()==0)
					{											
						Toast.makeText(ShareActivity.this, "Enter the Your EmailAddress..",Toast.LENGTH_SHORT).show();
												 	
					}
					else if(pemail.length()==0 && yemail.length()>0)
					{
						Toast.makeText(ShareActivity.this, "Enter the Person EmailAddress",Toast.LENGTH_SHORT).show();
											 	
					}
					else if(pemail.length()>0 && yemail.length()>0)
					 {
						// Saved before the request runs, so the form keeps these values even when
						// sending fails.
						share.setPemail(pemail);
						share.setYemail(yemail);
						share.setPname(pname);
						share.setYname(yname);
						// A new task on each click, because an AsyncTask instance can execute only
						// once.
						new BackSendEmail().execute();
						 	
					 }
					
					
					
				
				}
			});
		
	}
       
    public static String GetAbsoluteUrl(String file)
   	{
   		return "file:///android_asset/Item Html/" + file;
   	}
    
    /**
     * With a restorable session, the post is made at once; otherwise a Facebook object is built
     * from the facebook_app_id string and FacebookLoginListener posts after login succeeds.
     */
    View.OnClickListener mOnFacebookListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			// for facebook, we need to do post links
			// we first need to make sure that the user has logged in to fb, so let's check
			FacebookSession session = FacebookSession.restore(ShareActivity.this);
			if (session == null)
			{
				mFacebook = new Facebook(getString(getResources().getIdentifier("facebook_app_id", "string", getPackageName())));
				FacebookSession.waitForAuthCallback(mFacebook);
				mFacebook.authorize(ShareActivity.this, FB_PERMISSIONS, new FacebookLoginListener(mFacebook));
			}
			else
			{
				PostLinkToFacebook(session.getFb());
			}
		}
    };
    
    /**
     * Name and link are added only when their strings are non-empty; the feed dialog opens on the
     * session restored further down, so nothing appears unless a session has been saved.
     */
    private void PostLinkToFacebook(Facebook fb)
    {
    	// build the bundle
    	Bundle parameters = new Bundle();
    	String name = getString(getResources().getIdentifier("facebook_post_name", "string", getPackageName()));
    	if (name.length() > 0)
    	{
    		parameters.putString("name", name);
    	}
    	String link = getString(getResources().getIdentifier("facebook_post_link", "string", getPackageName()));
    	if (link.length() > 0)
    	{
    		parameters.putString("link", link);
    	}
    	String picture = getString(getResources().getIdentifier("facebook_post_picture", "string", getPackageName()));
    	// Base and directory are joined with no separator, and the check runs after joining, so
    	// one non-empty part is enough; base "P" and directory "D" give picture "PD/" plus mImage.
    	picture += getString(getResources().getIdentifier("ServerDirectoryName", "string", getPackageName()));
    	if (picture.length() > 0)
    	{
    		parameters.putString("picture", picture + "/" + mItem.mImage);
    	}
    	// The string always contains at least the colon, so the caption is always set.
    	String description = mItem.mName + ":" + mItem.mDescription; 
    	if (description.length() > 0)
    	{
    		parameters.putString("caption", description);
    	}
		
    	FacebookSession fbs = FacebookSession.restore(ShareActivity.this);
    	if (fbs != null)
    	{
    		fbs.getFb().dialog(ShareActivity.this, "feed", parameters, mFacebookLinkListener);
    	}
    }
    
    /**
     * Reacts only to failures by showing the error toast; completion and cancel do nothing.
     */
    Facebook.DialogListener mFacebookLinkListener = new Facebook.DialogListener()
    {
		@Override
		public void onComplete(Bundle values)
		{
			
		}

		@Override
		public void onFacebookError(FacebookError e)
		{
			ShowFacebookError();
		}

		@Override
		public void onError(DialogError e)
		{
			ShowFacebookError();
		}

		@Override
		public void onCancel()
		{
			
		}
    };
    
    
    /**
     * Runs after the Facebook login dialog; on success it fetches the user's profile to build and
     * save a session before posting.
     */
    private class FacebookLoginListener implements Facebook.DialogListener
    {
    	private Facebook mFacebook;
    	
    	FacebookLoginListener(Facebook fb)
    	{
    		mFacebook = fb;
    	}
    	
		@Override
        public void onComplete(Bundle values)
		{
        	// after logging in, we need to get the user's id
			new AsyncFacebookRunner(mFacebook).request("/me", new AsyncFacebookRunner.RequestListener()
			{
				@Override
				public void onComplete(String response)
				{
					// parse the json and store in preferences
					JSONObject obj = null;
					try
					{
						// A parse failure returns silently: no session is saved and no post
						// follows.
						obj = Util.parseJson(response);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						return;
					}
					catch (FacebookError e)
					{
						e.printStackTrace();
						return;
					}
					// optString gives an empty string when the key is absent, so the session can
					// be saved with empty id or name.
					String uid = obj.optString("id");
					String name = obj.optString("name");
						
					// Saving here lets the next click restore the session and skip login.
					FacebookSession fbs = new FacebookSession(mFacebook, uid, name);
					fbs.save(ShareActivity.this);

					// do the original post back up in the main thread
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							PostLinkToFacebook(mFacebook);
						}
					});
				}

				@Override
				public void onIOException(IOException e)
				{
					ShowFacebookError();
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException e)
				{
					ShowFacebookError();
				}

				@Override
				public void onMalformedURLException(MalformedURLException e)
				{
					ShowFacebookError();
				}

				@Override
				public void onFacebookError(FacebookError e)
				{
					ShowFacebookError();
				}

			});
        }

        @Override
        public void onFacebookError(FacebookError e)
        {
            ShowFacebookError();
        }

        @Override
        public void onError(DialogError e)
        {
        	ShowFacebookError();
        }

        @Override
        public void onCancel()
        {
        	
        }
        
    }
    
    /**
     * Shows the uploaded_on_facebook toast; the toast is posted through runOnUiThread because
     * request callbacks arrive on a background thread.
     */
    AsyncFacebookRunner.RequestListener mFacebookRequestListener = new AsyncFacebookRunner.RequestListener()
	{
		@Override
		public void onComplete(String response)
		{
			runOnUiThread(new Runnable()
			{				
				@Override
				public void run()
				{
					Toast t = Toast.makeText(ShareActivity.this, getResources().getIdentifier("uploaded_on_facebook", "string", getPackageName()), Toast.LENGTH_SHORT);
					t.show();
				}
			});
		}

		@Override
		public void onIOException(IOException e)
		{
			ShowFacebookError();
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e)
		{
			ShowFacebookError();
		}

		@Override
		public void onMalformedURLException(MalformedURLException e)
		{
			ShowFacebookError();
		}

		@Override
		public void onFacebookError(FacebookError e)
		{
			ShowFacebookError();
		}

	};
    
    /**
     * Posts the toast to the UI thread, so it can be called from dialog callbacks and from
     * background request callbacks alike.
     */
    private void ShowFacebookError()
    {
		runOnUiThread(new Runnable()
		{				
			@Override
			public void run()
			{
				Toast t = Toast.makeText(ShareActivity.this, getResources().getIdentifier("facebook_unable_to_connect", "string", getPackageName()), Toast.LENGTH_SHORT);
				t.show();
			}
		});
    }
    
    /**
     * Builds an ACTION_SEND intent with subject, a plain-text body, no recipients and the item
     * image, then lets the user pick an app.
     */
    View.OnClickListener mOnEmailListener = new View.OnClickListener()
    {		
		@Override
		public void onClick(View v)
		{
			
			Intent i = new Intent(Intent.ACTION_SEND); 
		    System.out.println("0000000000");
			String emailSubject = getString(getResources().getIdentifier("email_subject", "string", getPackageName()));
			// Every "(name)" placeholder in the subject becomes the item name.
			emailSubject = emailSubject.replace("(name)", mItem.mName);
		    i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		    // The message/rfc822 type narrows the chooser to apps that handle email messages.
		    i.setType("message/rfc822");
		    
		    System.out.println("0000000000");
		
				
			String emailHeader = "";
			// Reads the raw "email" resource in 512-byte chunks; a read or close error returns
			// without opening the chooser.
			BufferedInputStream bisEmail = new BufferedInputStream(getResources().openRawResource(getResources().getIdentifier("email", "raw", getPackageName())), 512);
			int nBytesRead = 0;
			while (nBytesRead != -1)
			{
				try
				{
					byte[] b = new byte[512];
					nBytesRead = bisEmail.read(b);
					if (nBytesRead != -1)
					{
						emailHeader += new String(b, 0, nBytesRead);
					}				
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return;
				}							
			}
			try
			{
				bisEmail.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
			
			String HtmlBody=Html.fromHtml(emailHeader).toString();
		
	    	// Name and description are joined with no separator between them.
	    	String item=mItem.mName+itemDescription;
			
			// Two line separators sit between the header text and the item text.
			String MainBody=HtmlBody+System.getProperty("line.separator")+System.getProperty("line.separator")+item;
				
		    i.putExtra(Intent.EXTRA_TEXT, MainBody);	
		    
		    // Empty recipient list, so the user fills in the To address in the chosen app.
		    String[] addresses= {};
		  	i.putExtra(android.content.Intent.EXTRA_EMAIL,	addresses);	
				
		    			
			Uri imageURI = Uri.parse("content://" + getApplicationContext().getPackageName() + ".imagecontentprovider/" + mItem.mImage);
			i.putExtra(Intent.EXTRA_STREAM, imageURI);
					
		    startActivity(Intent.createChooser(i, getString(getResources().getIdentifier("email", "string", getPackageName()))));
		}
    };
    
    /**
     * Keeps the status within 140 characters. With a 150-character name and description and a
     * 20-character url, 150+20+1 = 171 > 140, so 140-20-4 = 116 characters are kept, then "... "
     * and the url, giving exactly 140.
     */
    View.OnClickListener mOnSinaListener = new View.OnClickListener()
    {		
		public void onClick(View v)
		{
        	String url = getString(getResources().getIdentifier("sina_url", "string", getPackageName()));
        	String tmp = mItem.mName + ":" + mItem.mDescription;
        	String status;
        	// if we're too big, trim
        	if (tmp.length() + url.length() + 1 > 140)
        	{
        		String ellipsis = "... ";
        		status = tmp.substring(0, 140 - url.length() - ellipsis.length()) + ellipsis + url;
        	}
        	else
        	{
        		status = tmp + " " + url;
        	}
        	// The image path points into the "Item Images" asset folder, the same one
        	// BackSendEmail attaches from.
        	mSinaWeiboHelper.PostSinaWeibo(ShareActivity.this, status,"Item Images/"+ mItem.mImage);
		}
    };
    
    
    /**
     * Wraps the direct send in a progress dialog; results reach onPostExecute through the outer
     * errorCode, to and message fields, not through the return value.
     */
    class BackSendEmail extends AsyncTask<Void, String , Void>
    {

        /**
         * Created when the task is constructed, which happens in the send button's click handler
         * on the UI thread.
         */
        private ProgressDialog Dialog = new ProgressDialog(ShareActivity.this);


          @Override
          protected void onPreExecute() {
              Dialog.setMessage("Please wait...Sending");
              Dialog.show();
        }

        @Override
          protected void onPostExecute(final Void unused) {
        	
        	// Only an ErrorCode of "0" counts as sent. If an exception stopped the request,
        	// errorCode is still null and the toast reads "Sending Fail..null"; a response with no
        	// ErrorCode gives "" and also fails.
        	if("0".equalsIgnoreCase(errorCode)){
        		
        		Toast.makeText(ShareActivity.this, "Mail Sent to.."+to, 100).show();
        	}
        	else{
        		
        		Toast.makeText(ShareActivity.this, "Sending Fail.."+message, 100).show();
        	}
                if (Dialog.isShowing()) { 

                       Dialog.dismiss();
                }

          }

        @Override
        protected Void doInBackground(final Void... params) {
        	// Clears the previous result so that only this request can set it.
        	errorCode = null; to = null; message = null;
        	try {  
                String emailSubject = getString(getResources().getIdentifier("email_subject", "string", getPackageName()));
                emailSubject = emailSubject.replace("(name)", mItem.mName);
                
        		String emailHeader = "";
                BufferedInputStream bisEmail = new BufferedInputStream(getResources().openRawResource(getResources().getIdentifier("email", "raw", getPackageName())), 512);
                int nBytesRead = 0;
                try {
                    while (nBytesRead != -1)
                    {
                        byte[] b = new byte[512];
                        nBytesRead = bisEmail.read(b);
                        if (nBytesRead != -1)
                        {
                            emailHeader += new String(b, 0, nBytesRead);
                        }               
                    }
                    bisEmail.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                   
                }
                
     			// The sina_url string is reused as the store link inside the email body.
     			String Appname=getString(getResources().getIdentifier("AppName", "string", getPackageName()));
     			String MarketLink=getString(getResources().getIdentifier("sina_url", "string", getPackageName()));
                 		
        		String emailBody=getString(getResources().getIdentifier("email_body", "string", getPackageName()));
        		// Sender name and address are HTML-escaped because the body is sent as HTML; the
        		// app name is inserted as it is.
        		emailBody = emailBody.replace("(sendername)", TextUtils.htmlEncode(yname));
        		emailBody = emailBody.replace("(emailaddress)", TextUtils.htmlEncode(yemail));
        		emailBody = emailBody.replace("(appname)", Appname);
        		
        		String emailBodyLink=getString(getResources().getIdentifier("email_body_marketlink", "string", getPackageName()));
        		emailBodyLink = emailBodyLink.replace("(marketlink)", MarketLink);
         		
         		// For recipient name "Ann", the body starts "Hi Ann,<br><br>", followed by the
         		// body text, the link text, the item name in bold, then the plain-text
         		// description.
         		String MainBody = "Hi " +TextUtils.htmlEncode(pname)+ ","+"<br>"+"<br>"+emailBody+"<br>"+"<br>"+ emailBodyLink +"<br>"+"<br>"+"<br>"+"<br>"+"<body><b>"+mItem.mName+"</b></body><br>"+itemDescription;
         		
		       
                jsonObjSend = new JSONObject();
	        		// From and Bcc both use the sender's name in single quotes with a fixed
	        		// address, while ReplyTo is the sender's own email so replies go to them.
	        		jsonObjSend.put("From", "'"+yname+"'"+"<share@sender.example>");
					jsonObjSend.put("To", pemail);
				    jsonObjSend.put("Bcc", "'"+yname+"'"+"<share@sender.example>");
	        		jsonObjSend.put("ReplyTo", yemail);
	        		jsonObjSend.put("Subject", emailSubject);
	        		jsonObjSend.put("HtmlBody", MainBody);					
					jsonObjSend.put("TextBody", "Body Hacks");
					
					JSONObject attachment = new JSONObject();
					JSONArray attachments = new JSONArray();
				
					// A missing image asset throws IOException, caught at the end, so no request
					// is sent and errorCode stays null.
					java.io.InputStream fis = getResources().getAssets().open("Item Images" + File.separator
				        		 + mItem.mImage);
				         
				         ByteArrayOutputStream bos = new ByteArrayOutputStream();
				         byte[] buf = new byte[1024];
				         try {
				             for (int len; (len = fis.read(buf)) != -1; )
				             {
				                 bos.write(buf, 0, len);
				             }
				             bos.close();
				             fis.close();
				         } catch (IOException e) {
				         }
				         byte[] res = bos.toByteArray();

				         // The whole image is base64-encoded into the JSON, and the ContentType is
				         // always image/jpeg whatever the file's extension.
				         String base64String = Base64.encodeBytes(res);
					
					attachment.put("Name",mItem.mImage);
					attachment.put("Content", base64String);//Base64 Encoded string here
					attachment.put("ContentType","image/jpeg");
					attachments.put(attachment);
					jsonObjSend.put("Attachments", attachments);
			
					// Logs the full request, base64 image included, indented by 2.
					Log.i(TAG, jsonObjSend.toString(2));
					// make POST request to the given URL
					HttpPost httpPost = new HttpPost(System.getProperty("postmark.url", URL));				
					
				    httpPost.addHeader("Accept", "application/json");
				    httpPost.addHeader("Content-Type", "application/json; charset=utf-8");
				    httpPost.addHeader("X-Postmark-Server-Token", postmark_API);
				    
				    
					// Encodes the body as UTF-8 so non-ASCII names and descriptions survive.
					StringEntity entity = new StringEntity(jsonObjSend.toString(), "UTF-8");
					entity.setContentType("application/json");
					httpPost.setEntity(entity);
							
					DefaultHttpClient client = new DefaultHttpClient();
			
					// The response body is read whatever the HTTP status, so error replies go
					// through the same parsing.
					InputStream msg = client.execute(httpPost).getEntity().getContent();
			
					// Read Server Response
				   BufferedReader reader = new BufferedReader(new InputStreamReader(msg));
		           StringBuilder sb = new StringBuilder();
		           String line = null;
				   try {
		               while ((line = reader.readLine()) != null) {
		                      sb.append(line + "\n");
		               }
					    } catch (IOException e) {
					       e.printStackTrace();
					      
					 }

					 // A body that is not a JSON object throws JSONException here, before the
					 // result fields are set, so they stay null.
					 JSONObject json=new JSONObject(sb.toString());
					 
						 // optString returns an empty string for missing keys.
						 message=json.optString("Message");
						 errorCode=json.optString("ErrorCode");
						 to=json.optString("To");
						 System.out.println("Message..."+message+".."+errorCode);

					
	          
					 // Closed only when reading and parsing succeed.
					 msg.close();
					
                } catch (JSONException e) {
                       e.printStackTrace();
                } catch (ClientProtocolException e) {  
                       e.printStackTrace();
                } catch (IOException e) {
                       e.printStackTrace();
                }
        	
			return null;
        }
    }
}
