/*
 * Posts a status text with an image from the app's assets to Weibo, running an OAuth login first
 * when no access token is stored yet. Request and access tokens live in the SinaOAuthConstant
 * singleton, so they carry over between calls and helper instances. Without an access token, a
 * background thread fetches the request token and a login dialog opens on the UI thread.
 * SinaLoginListener then trades the verifier for an access token and calls PostSinaWeiboStatus.
 * Network calls run on new threads, and dialogs and toasts are posted back to the UI thread.
 */
package com.ixtevex.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import weibo4andriod.Status;
import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.ImageItem;
import weibo4andriod.http.RequestToken;
import weibo4andriod.http.Response;
import weibo4andriod.org.json.JSONException;
import weibo4andriod.org.json.JSONObject;

public class SinaWeiboHelper {
	/**
	 * These hold the arguments of the latest PostSinaWeibo call, and the upload thread and login
	 * listener read them later, so a second call made during a pending login changes what gets
	 * posted.
	 */
	Activity mContext;
	String mStatus;
	String mImageName;
	
	public synchronized void PostSinaWeibo( final Activity context, String status, String imageName) 
	{
		mContext = context; mStatus = status; mImageName = imageName;
			
		// A stored access token skips the login, and the post starts at once on the caller's
		// thread, which must be the UI thread because a ProgressDialog is shown.
		AccessToken oauthAccessToken = SinaOAuthConstant.getInstance ().getAccessToken();              
        if(oauthAccessToken != null )
        {
        	PostSinaWeiboStatus(oauthAccessToken);
        }
        else
        {
        	final Weibo weibo =  SinaOAuthConstant.getInstance ().getWeibo();
        	Thread t = new Thread()
        	{
        		public void run()
        		{
        			try 
        			{              
        				// The request token is reused across calls and is fetched only when none is
        				// stored yet. Fetching it needs the network, so it runs off the UI thread.
        				if ( SinaOAuthConstant.getInstance().getRequestToken() == null )
        				{
        					RequestToken oauthRequestToken = weibo.getOAuthRequestToken( "fatdiversscanner://login" );
        					SinaOAuthConstant.getInstance().setRequestToken(oauthRequestToken);
        				}
        				// Read back from the singleton, so the URL comes from either the token
        				// just fetched or one reused from an earlier call.
        				final String authUrl = SinaOAuthConstant.getInstance ().getRequestToken ().getAuthenticationURL ();
        				context.runOnUiThread(new Runnable(){
        					public void run() 
        					{
        						SinaWeiboDialog dialog = new SinaWeiboDialog( context, authUrl, new SinaLoginListener() );
        						dialog.show();
        					}
        				});
        			} 
        			catch (WeiboException e1) 
        			{
        				// ShowSinaError posts its toast through runOnUiThread, so it can be called
        				// from this worker thread.
        				ShowSinaError();
        			}
        		}
        	};
        	t.start();
        }
	}	
	
	/**
	 * Shows a progress dialog, then uploads on a new thread, so callers run it on the UI thread:
	 * directly from PostSinaWeibo or through runOnUiThread from the login listener.
	 */
	private void PostSinaWeiboStatus( AccessToken oauthAccessToken)
	{
		final Weibo weibo =  SinaOAuthConstant.getInstance ().getWeibo();
		weibo.setToken(oauthAccessToken.getToken(), oauthAccessToken.getTokenSecret());						
		
		// The string resource is looked up by name at run time, so a missing "posting_to_sina"
		// entry gives id 0 and getString throws.
		String message = mContext.getResources().getString( mContext.getResources().getIdentifier("posting_to_sina", "string", mContext.getPackageName()));   													
   	    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "",  message , true, false);
   	    
   	    Thread t = new Thread()
	    {
			public void run() 
			{
				try
				{
				    // The buffer is sized from the asset's declared length; openFd only works for
				    // assets stored uncompressed, and otherwise it throws and the error toast is
				    // shown.
				    AssetFileDescriptor fd = mContext.getAssets().openFd( mImageName );
				    byte[] bitmap = new byte[(int) fd.getDeclaredLength()];
				    fd.close();
				    InputStream is = mContext.getAssets().open(mImageName);
				    is.read(bitmap);
				    is.close();
				    ImageItem item = new ImageItem( "pic", bitmap);
				    StringBuilder sb= new StringBuilder();
				    // The status is percent-encoded before upload, so "Hi" is sent as "%48%69".
				    convert( mStatus, sb,"UTF-8");				    
				    final Response res = weibo.uploadStatusGetResponse(sb.toString(), item);
				    mContext.runOnUiThread(new Runnable(){
						public void run() 
						{
							ShowSinaMessage(res);	     	
					    }	
					});				    				    
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					ShowSinaError();
				}
				finally
				{
					// Runs on success and failure alike, so the progress dialog is always
					// dismissed.
					mContext.runOnUiThread(new Runnable(){
						public void run() 
						{
							progressDialog.cancel();	     	
					    }	
					});					
				}
			}
	     };
	     t.start();   			
	}
	
	private void ShowSinaError()
	{		
		mContext.runOnUiThread(new Runnable(){
			public void run() 
			{
				Toast t = Toast.makeText(mContext, mContext.getResources().getIdentifier("sina_unable_to_connect", "string", mContext.getPackageName()) ,Toast.LENGTH_SHORT); 		
				t.show();
			}
		});
	}
	
	/**
	 * Runs on the UI thread with the upload response. A JSON "error" field is shown as it stands;
	 * otherwise success means the parsed Status has a creation time.
	 */
	private void ShowSinaMessage(Response res)
	{		
		try 
		{
			JSONObject json = res.asJSONObject();
									
			try 
			{
				if( json.has("error"))
				{
					Toast t = Toast.makeText(mContext,json.getString("error") ,Toast.LENGTH_SHORT); 					
					t.show();
				}
				else
				{
					Status status = new Status(res);					
					if( status.getCreatedAt() != null )
					{
						Toast t = Toast.makeText(mContext, mContext.getResources().getIdentifier("sina_post_success", "string", mContext.getPackageName()), Toast.LENGTH_SHORT); 						
						t.show();						
					}
					else
					{							
						Toast t = Toast.makeText(mContext, mContext.getResources().getIdentifier("sina_post_failure", "string", mContext.getPackageName()),Toast.LENGTH_SHORT); 						
						t.show();
					}
				}
			} 
			catch (JSONException e) 
			{				
				// Malformed JSON is only logged, and the user sees no toast.
				e.printStackTrace();
			}			
		} 
		catch (WeiboException e) 
		{			
			e.printStackTrace();
			Toast t = Toast.makeText(mContext, mContext.getResources().getIdentifier("sina_unable_to_connect", "string", mContext.getPackageName()), Toast.LENGTH_SHORT); 						
			t.show();			
		}	
	}	

	static final String digits = "0123456789ABCDEF";
	/**
	 * Every byte of src in the given encoding becomes "%" plus two uppercase hex digits, even
	 * letters and digits. The masks make signed bytes safe: 0xE4 (-28) gives (0xE0>>4)=14 → 'E'
	 * and 4 → '4', so "%E4". If the encoding is unsupported, buf stays unchanged.
	 */
	private void convert( String src,StringBuilder buf,String encode)
	{
	    byte[] b=null;
	    try 
	    {
		    b=src.getBytes(encode);
		    for ( int i=0;i<b.length;i++ )
		    { 
	    	    buf.append('%');
	    	    buf.append(digits.charAt((b[i]&0xf0)>>4));
	    	    buf.append(digits.charAt(b[i]&0xf));
	        }
		
	    } 
	    catch (UnsupportedEncodingException e) 
	    {			
			e.printStackTrace();
		}  	
	    return;	
	}
		
	/**
	 * Gets the result of the login dialog; a cancel does nothing, so the post is dropped.
	 */
	private class SinaLoginListener implements SinaWeiboDialog.DialogListener
	{
		public void onCancel() {}

		public void onComplete(final Bundle values) 
		{				
			Thread t = new Thread()
			{
				public void run() 
				{						
					// With no verifier in the result nothing happens and no message is shown.
					String sVerifier = values.getString("oauth_verifier");
					if (sVerifier != null) 
					{
						try 
						{
							// Swapping the verifier for an access token needs the network, so it
							// runs on this thread; storing it lets later posts skip the login.
							RequestToken oauthRequestToken = SinaOAuthConstant.getInstance ().getRequestToken();
							final AccessToken oauthAccessToken = oauthRequestToken.getAccessToken(sVerifier);
							SinaOAuthConstant .getInstance().setAccessToken(oauthAccessToken);
																
							// Back on the UI thread, because PostSinaWeiboStatus shows a dialog.
							mContext.runOnUiThread(new Runnable(){
								public void run() {
									PostSinaWeiboStatus(oauthAccessToken);										
								}});
								
						} 
						catch (WeiboException e) 
						{
							e.printStackTrace();
							ShowSinaError();
						}
					}									
				}
			};		    
			t.start();	
				
		}

		public void onError(DialogError e) 
		{				
			ShowSinaError();
		}

		public void onSinaError(SinaError e) 
		{				
			ShowSinaError();
		}	
	};
}
