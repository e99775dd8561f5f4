/*
 * Persists one Serializable object per key as a private file in app storage using Java
 * serialization, and reads it back cast to the caller's type. Both directions swallow failures:
 * write prints the stack trace and returns, read gives the default value.
 */
package com.daltetec.box.x_base;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores Serializable values under a key. The context is only kept here, so a Dao can be built
 * before its activity has a base context.
 */
public class BaseDao
{
	protected Context context;

	// ========================================================================================
	public enum StorageMethod
	{
		InternalFiles;
	}

	// ========================================================================================
	public BaseDao(Context context)
	{
		this.context = context;
	}

	// ========================================================================================
	protected void write(StorageMethod storageMethod, Serializable value, String key)
	{
		try
		{
			// MODE_PRIVATE replaces any existing file of that name, so each write leaves only the
			// latest value under the key.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
			try
			{
				out.writeObject(value);
			}
			finally
			{
				// Closing in finally flushes the stream and releases the file even when
				// writeObject throws.
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// ========================================================================================
	protected <T> T read(StorageMethod storageMethod, String key)
	{
		// Uses null as the default, so a missing or unreadable file yields null.
		return read(storageMethod, null, key);
	}

	// ========================================================================================
	@SuppressWarnings("unchecked")
	protected <T> T read(StorageMethod storageMethod, T defaultValue, String key)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(key));
			try
			{
				// The cast to T is erased, so a type mismatch throws ClassCastException where the
				// caller uses the value, not here.
				return (T) in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (FileNotFoundException e)
		{
			// A key never written gives the default silently; other failures, such as a
			// deserialization error, give it too but print the trace.
			return defaultValue;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return defaultValue;
		}
	}

	// ========================================================================================
}
