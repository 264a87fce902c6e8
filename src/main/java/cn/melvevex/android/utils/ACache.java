package cn.melvevex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache: each cache name is a folder under the app's cache directory and each key a
 * file in it, holding a string, a serialized object or a PNG bitmap.
 */
public class ACache {

	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static ACache get(Context ctx, String cacheName) {
		return new ACache(new File(ctx.getCacheDir(), cacheName));
	}

	private File file(String key) {
		return new File(mCacheDir, key);
	}

	private synchronized void write(String key, byte[] value) {
		try {
			mCacheDir.mkdirs();
			// Written aside, then renamed: a reader on another thread sees the old or the whole new entry.
			File written = File.createTempFile("put", null, mCacheDir);
			FileOutputStream out = new FileOutputStream(written);
			out.write(value);
			out.close();
			written.renameTo(file(key));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized byte[] read(String key) {
		if (key == null || !file(key).exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file(key));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void put(String key, String value) {
		try {
			write(key, value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		try {
			return data == null ? null : new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			write(key, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(data));
			Object value = in.readObject();
			in.close();
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void put(String key, Bitmap value) {
		if (value == null) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		write(key, bytes.toByteArray());
	}

	/** As put(key, value); the lifetime in seconds is not kept: the entry stays until cleared. */
	public void put(String key, Bitmap value, int saveTime) {
		put(key, value);
	}

	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Removes one entry. */
	public synchronized boolean remove(String key) {
		return file(key).delete();
	}

	/** Removes every entry of this cache. */
	public synchronized void clear() {
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
