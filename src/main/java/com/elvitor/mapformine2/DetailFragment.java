/*
 * Shows one map's web page and installs the map into Minecraft PE's worlds folder. The install
 * button enqueues a system DownloadManager download of the map zip. A broadcast receiver
 * registered in onActivityCreated catches the completion, reads the file's local path and starts
 * UnzipFile, which extracts the entries in the background and updates the button text.
 * DownloadFinish links these steps: after a successful extraction it turns the button into a game
 * launcher and tells onDestroy that the receiver is already unregistered. DownloadZip is a second
 * route that fetches a URL itself and hands the file to the same UnzipFile.
 */
package com.elvitor.mapformine2;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@SuppressLint("SdCardPath")
public class DetailFragment extends Fragment {
	WebView webView;
	ProgressBar progressBar;
	Button ButtonDownload;
	Context context;
	/**
	 * Supplies Html (page URL), Map (zip URL, empty when there is none) and Title (used for the
	 * zip file name).
	 */
	MapObject Map;
	BroadcastReceiver receiver;
	/**
	 * False until a successful extraction; it picks the button's action and whether onDestroy
	 * still unregisters the receiver.
	 */
	boolean DownloadFinish;
	/**
	 * Public no-argument constructor that Android needs to re-create the fragment; it then relies
	 * on the "Map" argument.
	 */
	public DetailFragment() {
	}
	public DetailFragment(Context context,MapObject Map) {
		this.context = context;
		this.Map = Map;
		// Kept in the arguments too, so a fragment that the system re-creates shows the same map.
		Bundle Arguments = new Bundle();
		Arguments.putSerializable("Map", Map);
		setArguments(Arguments);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.detail, container, false);
		return view;
	}
	@Override
	public void onDestroy() {
		// Restores the action bar title to the selected menu entry's name, from Utils.MenuList at
		// MainActivity.MenuIndex.
		getActivity().getActionBar().setTitle(Utils.MenuList.get(MainActivity.MenuIndex).Name);
		super.onDestroy();
		if (!DownloadFinish){
			// Any exception from unregistering is only logged.
			try{
				getActivity().unregisterReceiver(receiver);
			}catch(Exception ex){
				Utils.Log("Exception unregisterReceiver");
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		DownloadFinish = false;
		// context and Map are reset from the activity and the arguments, so a re-created fragment
		// works although the no-argument constructor set neither.
		context = getActivity();
		Map = (MapObject) getArguments().getSerializable("Map");

		final String Url = Map.Html ;
		// The views are looked up through the activity, which finds them once this fragment's
		// layout is attached.
		progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBarDetail);
		webView = (WebView) getActivity().findViewById(R.id.webViewDetail);
		ButtonDownload = (Button) getActivity().findViewById(R.id.btnDownload);

		// The button stays hidden and the spinner shows until the page finishes loading.
		ButtonDownload.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		ButtonDownload.setText("Install Map");
		
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(Url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {				
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.INVISIBLE);
				ButtonDownload.setVisibility(View.VISIBLE);
			};
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only links to www.google.com are loaded inside the WebView
				if ("www.google.com".equals(Uri.parse(url).getHost()))
				{
					return false;
				}
				// Any other host is cancelled and not opened elsewhere, so such links do nothing.
				return true;
			}
		});
		
		ButtonDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a successful install the button opens Minecraft PE by its package name. If
				// that app is missing, the launch intent is null and an error dialog shows
				// instead.
				if (DownloadFinish){
					//Open Game
					Intent i = context.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
					if (i != null){
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						context.startActivity(i);
					}else{
						Utils.ShowOkDialog(getActivity(), "Error", "You must download Minecraft PE app before run!");
					}
				}else {
					// An empty zip URL means the map has no download.
					if (Map.Map.length() > 0){
						// Adds 4 to the shared event counter, which ShowAds resets to 0.
						Utils.CountEvent += 4;
						String Url = Map.Map;
						// The button stays disabled and tinted red until UnzipFile's onPostExecute
						// re-enables it and clears the tint.
						ButtonDownload.setEnabled(false);
						ButtonDownload.setText("Installing...");
						ButtonDownload.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
						//Download map
				        DownloadManager downloadmanager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
				        Uri uri = Uri.parse(Url);
				        DownloadManager.Request request = new DownloadManager.Request(uri);
				        // Saves to "MC Maps" in the public Download folder. For example, Title
				        // "Castle" gives "Download/MC Maps/Castle.zip".
				        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MC Maps/" + Map.Title + ".zip")
				        	   .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
				               .setAllowedOverRoaming(false)
				               .setTitle("Downloading " + Map.Title + ".zip");
				        // enqueue returns at once; completion arrives only through the receiver
				        // below.
				        downloadmanager.enqueue(request);
				        ((MainActivity) getActivity()).ShowAds();
					}else{
						Utils.ShowOkDialog(context, "Error", "Sorry! Can not download this file at this time!");
					}
				}
			}
		});
		receiver = new BroadcastReceiver() {

	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();

	            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
	                // Uses id 0 if the extra is missing.
	                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0); 

	                DownloadManager downloadmanager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
	                Uri fileUri = downloadmanager.getUriForDownloadedFile(downloadId);
	                // No file for a failed download
	                if (fileUri == null) return;
	                // fileUri is a content:// URI; the file's own path is in COLUMN_LOCAL_URI.
	                Cursor cursor = downloadmanager.query(new DownloadManager.Query().setFilterById(downloadId));
	                cursor.moveToFirst();
	    	        String ZipFile = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
	    	        // Worlds are extracted to games/com.mojang/minecraftWorlds/ under the external
	    	        // storage root.
	    	        String TargetDir = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds/";
	                Utils.Log("### downloadId " + downloadId + " PATH " + ZipFile);
	                new UnzipFile(ZipFile,TargetDir).execute();
	           }

	        }

	    };

	    // Registered on every onActivityCreated. It is unregistered either after a successful
	    // extraction or in onDestroy.
	    getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	    ((MainActivity) getActivity()).ShowAds();
	}
	/**
	 * Alternative download route: Params[0] is the zip URL and Params[1] the file name, saved
	 * under /sdcard/mcpemaps/ and, once fully read, extracted to the fixed worlds path.
	 */
	class DownloadZip extends AsyncTask<String, Integer, Boolean> {
		String DownloadFilePath;
		String ExtractFilePath = "/sdcard/games/com.mojang/minecraftWorlds/";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		protected Boolean doInBackground(String... Params) {
		int count;
		try {
			URL url = new URL(Params[0]);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			Utils.Log("##lenghtOfFile " + lenghtOfFile);
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			Utils.Log("##InputStream " + input + " url.openStream() " + url.openStream());
			DownloadFilePath = "/sdcard/mcpemaps/" + Params[1];
			Utils.Log("##DownloadFilePath " + DownloadFilePath);
			OutputStream output = new FileOutputStream(DownloadFilePath);
			Utils.Log("##OutputStream " + output);
			byte data[] = new byte[1024];
			long total = 0;
			while ((count = input.read(data)) != -1) {
				total += count;
				// The percentage is computed in long arithmetic before the int cast. For example,
				// 1,500,000 of 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50.
				publishProgress((int) (total * 100 / lenghtOfFile));
				output.write(data, 0, count);
				Utils.Log("##while count" + count);
			}
			output.flush();
			output.close();
			input.close();
			return true;
		} catch (Exception e) {
			Utils.Log("Error Download: " + e.getMessage());
			// Any exception returns false, and onPostExecute then shows the network toast.
			return false;
 		  }
		}
		protected void onProgressUpdate(Integer... values) {
		  super.onProgressUpdate(values);
		  ButtonDownload.setText("Downloading..." + values[0] + "%");
		}
		protected void onPostExecute(Boolean Result) {
			progressBar.setVisibility(View.INVISIBLE);
			if (Result){
				// The spinner is shown again at once because extraction follows.
				progressBar.setVisibility(View.VISIBLE);
				//Load complete! Extract!
				new UnzipFile(DownloadFilePath,ExtractFilePath).execute();
			}else{
				Toast.makeText(getActivity(), "Can not load database! Please check your network!",Toast.LENGTH_SHORT).show();
			}
	    }
	}
	/**
	 * Progress record shared by UnzipFile: the current entry name and how many entries have been
	 * read so far.
	 */
	class FileStruct{
		public String Name;
		public int Index;
	}
	/**
	 * Extracts ZipFile into TargetDir off the UI thread. The result is 0 on success and 1 if any
	 * exception stops it; files already written are left in place.
	 */
	class UnzipFile extends AsyncTask<Void, FileStruct, Integer>{
		String TargetDir;
		String ZipFile;
		FileStruct FileUnzipping ;
		public UnzipFile(String ZipFile,String TargetDir) {
			this.ZipFile = ZipFile;
			this.TargetDir = TargetDir ;
			FileUnzipping = new FileStruct();
		}
		protected Integer doInBackground(Void... params) {
			try {
				ZipFile zip = new ZipFile(ZipFile);
				// This first pass only counts entries to set the progress maximum; the streaming
				// pass below does the extraction.
				progressBar.setMax(zip.size());
				zip.close();
				FileInputStream fin = new FileInputStream(ZipFile);
				ZipInputStream zin = new ZipInputStream(fin);
				// The trailing separator keeps a sibling such as ".../minecraftWorlds2/x" from
				// passing the prefix check for ".../minecraftWorlds/".
				String targetPath = new File(TargetDir).getCanonicalPath() + File.separator;
				//Read zip file
				while (true) {
					ZipEntry ze = zin.getNextEntry();
					if (ze == null) break;
					// Index counts every entry, skipped ones included, starting at 1, so a
					// three-entry zip shows 1/3, 2/3, 3/3.
					FileUnzipping.Index++;
					FileUnzipping.Name = ze.getName();
					publishProgress(FileUnzipping);
					
					// Skip entries that would land outside the target directory
					if (!new File(TargetDir, ze.getName()).getCanonicalPath().startsWith(targetPath)) {
						continue;
					}
					if (ze.isDirectory()) {
						File f = new File(TargetDir, ze.getName());
						if (!f.isDirectory()) {
							 f.mkdirs();
						}
					} else {
						// A zip need not hold an entry for each folder.
						new File(TargetDir, ze.getName()).getParentFile().mkdirs();
						FileOutputStream fout = new FileOutputStream(TargetDir + "/" + ze.getName());
						BufferedOutputStream bufout = new BufferedOutputStream(fout);
						byte[] buffer = new byte[1024];
						int read = 0;
						while ((read = zin.read(buffer)) != -1) {
						  bufout.write(buffer, 0, read);
						}
						zin.closeEntry();
						bufout.close();
						fout.close();
					}
				}
				zin.close();
				Utils.Log("Unzip complete. path :  " + TargetDir);
			} catch (Exception e) {
				Utils.Log("Unzip Unzipping failed");
				e.printStackTrace();
				return 1;
			}
			return 0;
		}
		@Override
		protected void onProgressUpdate(FileStruct... values) {
			super.onProgressUpdate(values);
			// Reads the shared FileUnzipping object rather than values, so the text shows the
			// count when the UI thread runs, which can be ahead of the entry that was published.
			ButtonDownload.setText("Extracting file..." + FileUnzipping.Index + "/" + progressBar.getMax());
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.INVISIBLE);
			ButtonDownload.setEnabled(true);
			ButtonDownload.getBackground().setColorFilter(null);
			if (result != 0) {
				// Failed: the button offers the install again, and the receiver stays registered
				// for that download.
				ButtonDownload.setText("Install Map");
				Toast.makeText(ButtonDownload.getContext(), "Install failed!", Toast.LENGTH_SHORT).show();
				return;
			}
			ButtonDownload.setText("Open Game");
			// From here the button launches the game, and onDestroy skips the unregister that is
			// done just below.
			DownloadFinish = true;
			try{
				getActivity().unregisterReceiver(receiver);
			}catch(Exception ex){
				Utils.Log("Exception unregisterReceiver");
			}
			//Success!
			try {
				// Any exception from showing the toast is only printed.
				Toast.makeText(getActivity(), "Install success!", Toast.LENGTH_SHORT).show();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
	}	
}
