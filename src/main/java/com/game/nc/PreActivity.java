/*
 * Shows a splash image while it prepares the files the game needs, then starts the activity named
 * by className. onCreate first unpacks the zip asset nc.so into the app's data directory
 * (doFirst), then builds a full-screen image view (doPre), then starts MyThread. The thread copies
 * the ncdata asset to targetFile on external storage if that file is missing, waits two seconds
 * and sends message 555. A Handler created on the main thread receives it, launches the game
 * activity and finishes this one. targetFile is static, and onCreate sets it before the thread
 * that reads it starts.
 */
package com.game.nc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PreActivity extends Activity {

	private ImageView imageView;
	private RelativeLayout relativeLayout;
	/**
	 * Assigned in onCreate; MyThread and copyGame read it, so it must be set before the thread
	 * starts.
	 */
	public static File targetFile;
	/**
	 * Started through an explicit intent built from this name, so the target class is resolved
	 * only at run time.
	 */
	public static String className="com.zalvevik.gba.MainActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Created before any lifecycle callback, because onPause and onResume call into it.
		baiduTool= new BaiduTool(this);
		baiduTool.init();
		targetFile = new File(Environment.getExternalStorageDirectory()+"/NiucooGBA/"+this.getPackageName()+"/"+"game"+".gba");
		
		// Runs on the main thread, so the splash view appears only after the unpack finishes.
		doFirst();
		doPre();
		
		// Created on the main thread, so handleMessage runs there and may start an activity; 555
		// is the only code it acts on.
		final Handler myhandler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==555)
				{
					Intent tarIntent=new Intent();
					tarIntent.setClassName(PreActivity.this, className);
					startActivity(tarIntent);
					finish();
				}
			}
		};
		MyThread thread=new MyThread(myhandler);
		thread.start();
	}

	BaiduTool baiduTool;
	public void doPre(){
		// Window flags and requestWindowFeature are applied here, before setContentView, which
		// requestWindowFeature requires.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		ViewGroup.LayoutParams relativeParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT); 
		relativeLayout = new RelativeLayout(this);
		imageView=new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		
		// openFile returns null on a read error or an undecodable image, which leaves the view
		// empty.
		imageView.setImageBitmap(openFile("nc2.png"));

		relativeLayout.addView(imageView,layoutParams);
 
		this.setContentView(relativeLayout,relativeParam);

		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baiduTool.onSplashClick();
				Uri uri =Uri.parse("http://home.example/");  
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
	}
	
	
    /**
     * Reads to the end of the stream in chunks of up to 1024 bytes and closes it through the
     * buffered wrapper; a 2500-byte asset, for example, arrives as 1024, 1024 and 452 bytes.
     */
    public  static byte[] readBytes(InputStream inputStream) throws IOException {
        BufferedInputStream bufin = new BufferedInputStream(inputStream);
        int buffSize = 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffSize);

        byte[] temp = new byte[buffSize];
        int size = 0;
        while ((size = bufin.read(temp)) != -1) {
            out.write(temp, 0, size);
        }
        bufin.close();
        return out.toByteArray();
    }
	
	// Loads an asset image whose bytes are stored shifted and restores them before decoding
	private Bitmap openFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try { 
			InputStream is = am.open(fileName);
			byte[] data=readBytes(is);
			// Index 0 is never changed. Each index divisible by 3 is lowered by 7 with byte
			// wraparound (for example -125 becomes 124). Index 100, which divisible by neither 3
			// nor 7, is lowered by 3, and indexes divisible by 7 but not by 3 keep their value.
			for (int i = 1; i < data.length; i++) {
				if (i%3==0) {
					data[i]=(byte) (data[i]-7);
				}else if (i%7==0) {
					byte[] fg=new byte[12];
					fg[10]=9;
				}else if (i==100) {
					data[i]=(byte) (data[i]-3);
				}
			}
			// Returns null if the restored bytes do not form a valid image.
			image = BitmapFactory.decodeByteArray(data, 0, data.length);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}   

	
	class MyThread extends Thread{

		Handler mHandler;
		public MyThread(Handler handler) {
			mHandler=handler;
		}
		@Override
		public void run() {
			super.run();
			// Copies only when the file is missing, that is, on the first launch or after a failed
			// copy deleted it; an existing file is kept as is.
			if (!targetFile.exists()) {
				copyGame();
			}
			try {						
				// The splash stays up for two seconds counted after any copy ends, so the first
				// launch takes longer.
				Thread.sleep(2*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message=new Message();
			message.what=555;
			// Handed to the main-thread handler, which does the activity switch.
			mHandler.sendMessage(message);
		}
	}
	
	public void copyGame()  { 
		InputStream input = null;
		FileOutputStream out = null;
        try {   
        	input = getResources().getAssets().open("ncdata");  
            if (input != null) {   
            	// The directory is created first because FileOutputStream does not create missing
            	// parent directories.
            	File gameDir=new File(Environment.getExternalStorageDirectory()+"/NiucooGBA/"+this.getPackageName()+"/");
            	if (!gameDir.exists()) {
                	gameDir.mkdirs();
				}
            	out= new FileOutputStream(Environment.getExternalStorageDirectory()+"/NiucooGBA/"+this.getPackageName()+"/"+"game"+".gba");  
                 int len = 0;   
                 // Bytes are copied unchanged; the buffer size only sets the chunk length.
                 byte[] buf = new byte[1444];   
                 while ((len = input.read(buf)) != -1) {   
                    out.write(buf, 0, len);   
                 }   
                 input.close();   
                 out.close();
                 // Both streams are closed only on this success path; the catch block below closes
                 // them when a step fails.
                 return ; 
            }   
        } catch (Exception e) {
        	System.out.println("复制单个文件操作出错");   
            e.printStackTrace();   
			try {
				if (input != null) {
					input.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ignored) {
			}
			// The partly copied game is removed, so the next launch copies it again.
			targetFile.delete();
            return ; 
        }
	}  
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Forwards lifecycle events to the helper created in onCreate.
		baiduTool.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		baiduTool.onResume();
	}
	
	private void doFirst() {
        // The unpack target is a directory under the app's data path built from the package name.
        final String soPath = "/data/data/" + this.getPackageName() + "/";
        final AssetManager assetManager = this.getAssets();
        File file = new File(soPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // copy lib
        try {
            InputStream is = assetManager.open("nc.so");
            ZipEntry zipEntry;
            ZipInputStream zipInputStream = new ZipInputStream(is);

            try {
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                    // Entry names are joined to soPath as given. An existing target is skipped, so
                    // a later run unpacks only what is missing and never overwrites a file.
                    File targetFile = new File(soPath + zipEntry.getName());
                    if (targetFile.exists())
                        continue;
                    if (zipEntry.isDirectory()) {
                        targetFile.mkdirs();
                    } else {
                        int count;
                        byte[] buffer = new byte[2048];

                        // Parents are created because an entry may come before the entry for its
                        // own directory.
                        File parent = new File(targetFile.getParent());
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }

                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                                new FileOutputStream(targetFile), buffer.length);

                        try {
                            while ((count = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                                bufferedOutputStream.write(buffer, 0, count);
                            }
                            bufferedOutputStream.flush();
                        } catch (IOException e) {
                            // A partly unpacked file is removed, so the next launch unpacks it again.
                            targetFile.delete();
                            // Rethrown so the outer catch stops the whole unpack; the finally
                            // block still closes the output file.
                            throw e;
                        } finally {
                            bufferedOutputStream.close();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the zip stream also closes the asset stream it wraps.
                zipInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
	
}
