/*
 * Sends the device's latitude, longitude and district to the server together with the stored user
 * id. The request is skipped when there is no network; otherwise it builds a form map and hands it
 * to ServerPostAsyncTask with the listener from the constructor.
 */
package com.valletia.rasta.utils;

import android.content.Context;
import android.util.Log;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;

import java.util.HashMap;
import java.util.Map;

public class BackgroundCalls {
    Context context;
    AsyncListener listener;
    public BackgroundCalls(Context mcontext , AsyncListener mlistener){
        this.context =  mcontext;
        this.listener = mlistener;
    }


    public void uploadLocation(String latitude , String longitude ,String districtId){
        // With no connection nothing is sent and the listener receives nothing.
        if (Utile.isNetConnected(context)){
            // The path is appended to the base URL from KeysHidden.
            String url = KeysHidden.readUrl() +"Api/update_user_location/";
            // The log line is written only in debuggable builds.
            if(Utile.isDebuggable())
                Log.e(getClass().getName(),"nearest bank url ="+ url);
            Map<String, String> postParam = new HashMap<>();
            postParam.put("apiKey",""+KeysHidden.readApiKey());
            // ""+ turns a null argument into the text "null" instead of throwing.
            postParam.put("latitude",""+latitude);
            postParam.put("longitude",""+longitude);
            postParam.put("districtID",""+districtId);
            // The same string resource is both the form field name and the session key the user id
            // is read from.
            postParam.put(context.getString(R.string.user_id_key),""+AppSession.get(context,context.getString(R.string.user_id_key)));

            ServerPostAsyncTask serverPostAsyncTask =new ServerPostAsyncTask(context,listener,1, "",postParam);
            serverPostAsyncTask.execute(url);
        }
    }
}
