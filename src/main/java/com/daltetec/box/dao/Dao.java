/*
 * Stores the GCM registration id and the Request list through BaseDao under fixed keys, always in
 * internal files. Each add, delete and edit reads the whole list, changes it and writes it all
 * back, so the positions they take are indexes into the stored order.
 */
package com.daltetec.box.dao;

import android.content.Context;

import com.daltetec.box.holders.Request;
import com.daltetec.box.x_base.BaseDao;

import java.util.ArrayList;

public class Dao extends BaseDao
{
    private static final StorageMethod STORAGE_METHOD = StorageMethod.InternalFiles;
    private static final String GCM_REGISTRATION_ID = "gcm_registration_id";
    public static final String REQUESTS_ARRAY = "requests_array";

    public Dao(Context context)
    {
        super(context);
    }

    public void writeGcmRegistrationId(String reg_id)
    {
        System.out.println(reg_id);
        write(STORAGE_METHOD, reg_id, GCM_REGISTRATION_ID);
    }

    public String readGcmRegistrationId()
    {
        return read(STORAGE_METHOD, GCM_REGISTRATION_ID);
    }

    public void writeRequests(ArrayList<Request> requests)
    {
        write(STORAGE_METHOD, requests, REQUESTS_ARRAY);
    }

    public ArrayList<Request> readRequests()
    {
        return read(STORAGE_METHOD, new ArrayList<Request>(), REQUESTS_ARRAY);
    }

    /**
     * Appends at the end, so with 3 stored requests the new one gets position 3.
     */
    public void addRequest(Request r){

        ArrayList<Request> requests = readRequests();
        requests.add(r);
        writeRequests(requests);

    }
    /**
     * pos must lie in 0 to size-1, or remove throws before anything is written; removing position
     * 1 of 3 moves the old position 2 to 1.
     */
    public void deleteRequest(int pos){
        ArrayList<Request> requests = readRequests();
        requests.remove(pos);
        writeRequests(requests);

    }
    /**
     * Replaces in place, so the size and the other positions stay the same; pos has the same
     * bounds as in deleteRequest.
     */
    public void editRequest(int pos, Request r){
        ArrayList<Request> requests = readRequests();
        requests.set(pos, r);
        writeRequests(requests);
    }
}
