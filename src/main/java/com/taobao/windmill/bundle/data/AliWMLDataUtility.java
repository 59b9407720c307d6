/*
 * Fetches the favourite mini-app list for the logged-in user, either blocking or asynchronously.
 * Each overload checks that a user service exists and reports a login. The shorter overloads fill
 * in an empty favType and a pageSize of -1, then delegate to the three-argument sync form or the
 * four-argument async form, which creates the request client. When no one is logged in, the sync
 * forms return null and the async forms call onFailure(null) on a non-null callback.
 */
package com.taobao.windmill.bundle.data;

import androidx.annotation.WorkerThread;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.favorlist.AsyncGetFavListClient;
import com.taobao.windmill.bundle.network.request.favorlist.FavListModel;
import com.taobao.windmill.bundle.network.request.favorlist.GetFavListClient;
import com.taobao.windmill.service.IWMLUserService;

public class AliWMLDataUtility {

   public static final void asyncRequestFavorMiniAppList(int page, MtopRequestListener<FavListModel> callback){
      IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
      // The login check repeats at every delegation level, so the outcome of a logout between
      // checks depends on which level sees it.
      if (userService != null && userService.isLogin()) {
          asyncRequestFavorMiniAppList("",page,callback);
      }
      else {
          if (callback != null) {
              callback.onFailure(null);
          }
      }
   }

   /**
    * This call blocks on the request, as the WorkerThread annotation marks, so it belongs off the
    * main thread.
    */
   @WorkerThread
   public static final FavListModel syncRequestFavorMiniAppList(int page){
      IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
      if (userService != null && userService.isLogin()) {
          return syncRequestFavorMiniAppList("", page);
      }
      return null;
   }

    @WorkerThread
    public static final FavListModel syncRequestFavorMiniAppList(String favType, int page){
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if (userService != null && userService.isLogin()) {
            return syncRequestFavorMiniAppList(favType, page,-1);
        }
        return null;
    }


    public static final void asyncRequestFavorMiniAppList(String favType, int page, MtopRequestListener<FavListModel> callback){
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if (userService != null && userService.isLogin()) {
            asyncRequestFavorMiniAppList(favType, page,-1,callback);
        }
        else {
            if (callback != null){
                callback.onFailure(null);
            }
        }
    }

    @WorkerThread
    public static final FavListModel syncRequestFavorMiniAppList(String favType, int page, int pageSize){
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if (userService != null && userService.isLogin()) {
            GetFavListClient favListClient = new GetFavListClient(favType, page,pageSize);
            // Only the data part of the response is returned.
            return favListClient.execute().data;
        }
        return null;
    }

    public static final void asyncRequestFavorMiniAppList(String favType, int page,int pageSize, MtopRequestListener<FavListModel> callback){
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if (userService != null && userService.isLogin()) {
            // The listener is given to the client, and results reach the caller through it.
            AsyncGetFavListClient favListClient = new AsyncGetFavListClient(favType, page,pageSize,callback);
            favListClient.executeAysnc();
        }else {
            if (callback != null){
                callback.onFailure(null);
            }
        }
    }



}
