/*
 * Loads a JSON catalogue either from a raw app resource or from an HTTP GET, and turns the text
 * into a DoorSkin whose item list is cut into one sublist per category. Both loaders read the
 * whole body into a string and hand it to parseDataAPI, so they share its null-on-failure result.
 * doExecuteReq also returns null when the request or the read throws, without calling the parser.
 */
package com.lanbetor.doorskinworld.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lanbetor.doorskinworld.pojo.DoorSkin;
import com.lanbetor.doorskinworld.pojo.ItemList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpHelper {
	private String tag="httphelper";
	private JSONObject jsonObject;
	public DoorSkin doExecuteLocal(Context _context,int index){
		String str = "";
		InputStream in_s = null;
		try {
			Resources res = _context.getResources();
			in_s = res.openRawResource(
					index);
			// The buffer is sized from available() and filled by a single read, then decoded with
			// the platform default charset. If anything throws, str keeps its initial value and is
			// still passed to the parser.
			byte[] b = new byte[in_s.available()];
			in_s.read(b);
			str = new String(b);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in_s != null) {
				try {
					in_s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return parseDataAPI(str);
		
	}
	public  DoorSkin doExecuteReq(String reqURL) {
		InputStream is=null;
		String result="";
		HttpClient httpClient = null;
		HttpGet request=null;
		// Any exception from building the client, executing the request or reading the body ends
		// the method with null. The finally block still closes the stream when it was opened.
		try {
			HttpParams httpParameters = new BasicHttpParams();
			httpClient = new DefaultHttpClient(httpParameters);
			request = new HttpGet(reqURL);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			byte[] buff=new byte[2024];
			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
			int n;
			while(true){
                n=is.read(buff);
				if(n==-1) break;
				// Collects the n bytes just read; the text is decoded once, so a character split
				// between two reads stays whole.
				bytes.write(buff,0,n);
			}
			result=new String(bytes.toByteArray());
		} catch(Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return parseDataAPI(result);
	}
	
	public  DoorSkin parseDataAPI(String _data){
        DoorSkin doorSkin=null;
		try{
        Gson gson=new Gson();
        JsonReader reader = new JsonReader(new StringReader(_data));
		// Lenient mode lets Gson accept some JSON that the strict reader would reject.
		reader.setLenient(true);
        doorSkin=gson.fromJson(reader,DoorSkin.class);
        // The size is unused. The call throws when products or its item list is null, and the
        // catch turns that into a null result before any slicing starts.
        doorSkin.getProducts().getItemList().size();

        List<String>categories=doorSkin.getCategory();
        List<Double>itemCounts=doorSkin.getCategoryItemcount();
        List<ItemList>items=doorSkin.getProducts().getItemList();
        // Split the item list into one consecutive sublist per category, sized by its item count
        double offset=0;
        for(int c=0;c<categories.size();c++){
            Log.v(tag, "c["+c+"]");
            // All four branches compute the same range, since offset is still 0 when c is 0.
            if(c==categories.size()-1){
                if(c==0){
                    List<ItemList>categoryItems=items.subList(0,(int)(0+itemCounts.get(c)));
                    offset=offset+itemCounts.get(c);
                    // The sublists are subList views backed by items, not copies.
                    doorSkin.getNewSubList().add(categoryItems);
                }else{
                    List<ItemList>categoryItems=items.subList((int)offset,(int)(offset+itemCounts.get(c)));
                    offset=offset+itemCounts.get(c);
                    doorSkin.getNewSubList().add(categoryItems);
                }

            }else{
                if(c==0){
                    List<ItemList>categoryItems=items.subList(0,(int)(0+itemCounts.get(c)));
                    offset=offset+itemCounts.get(c);
                    doorSkin.getNewSubList().add(categoryItems);
                }else{
                    List<ItemList>categoryItems=items.subList((int)offset,(int)(offset+itemCounts.get(c)));
                    offset=offset+itemCounts.get(c);
                    doorSkin.getNewSubList().add(categoryItems);
                }

            }
        }

		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
		return doorSkin;
	}
}
