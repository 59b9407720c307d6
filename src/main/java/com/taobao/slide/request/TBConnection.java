/*
 * Adapts a networking library's request and connection objects to IConnection. openConnection must
 * run first, because it creates the network and request objects that addHeader, setMethod and
 * setBody write to. It attaches parameters only if setParams was called earlier. connect stores
 * the resulting connection; until then the response getters return null or 0. RemoteExceptions
 * become IOExceptions when reading the status code and the body, and are ignored in disconnect and
 * getHeadFields.
 */
package com.taobao.slide.request;

import android.content.Context;
import android.os.RemoteException;

import anet.channel.request.ByteArrayEntry;

import com.taobao.slide.util.CommonUtil;

import g.a.k_2;
import g.a.l_2;
import g.a.n.a;
import g.a.n.e_2;
import g.a.s.f_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TBConnection implements IConnection {

    private Context ctx;
    /**
     * Read only by openConnection, so parameters set after it are not sent.
     */
    private Map<String, String> params;
    /**
     * Null until connect has run; every reader checks it first.
     */
    private a connection;
    private l_2 request;
    private g.a.r.a network;

    public TBConnection(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void addHeader(String key, String value) {
        request.addHeader(key, value);
    }

    @Override
    public void disconnect() {
        try {
            if (connection != null) {
                connection.cancel();
            }
        } catch (RemoteException e) {
        }
    }

    @Override
    public Map<String, List<String>> getHeadFields() {
        if (null == connection) {
            return null;
        }
        try {
            return connection.h();
        } catch (RemoteException e) {
            // ignore
        }
        return null;
    }

    @Override
    public int getResponseCode() throws IOException {
        // Returns 0 rather than throwing when connect has not run.
        if (null == connection) {
            return 0;
        }
        try {
            return connection.getStatusCode();
        } catch (RemoteException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void connect() {
        connection = network.c(request, null);
    }

    @Override
    public void setMethod(String method) {
        request.setMethod(method);
    }

    @Override
    public void openConnection(String url) {
        network = new g.a.r.a(ctx);
        request = new g.a.s.e_2(url);
        request.j("UTF-8");// 设置charset
        request.n(5000);
        request.g(5000);
        if (null != params && !params.isEmpty()) {
            // Each map entry becomes one parameter object, in the map's iteration order.
            List<k_2> list = new ArrayList<k_2>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                list.add(new f_2(entry.getKey(), entry.getValue()));
            }
            request.A(list);
        }
    }

    @Override
    public String getResponse() throws IOException {
        if (null == connection) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        e_2 baeis = null;
        try {
            // The body is read in 2048-byte chunks into memory and decoded as UTF-8; a null stream
            // gives an empty string, not null.
            bos = new ByteArrayOutputStream();
            baeis = connection.r1();
            if (null != baeis) {
                byte[] buff = new byte[2048];
                int bytesRead = -1;
                while ((bytesRead = baeis.read(buff)) != -1) {
                    bos.write(buff, 0, bytesRead);
                }
            }

            return new String(bos.toByteArray(), "UTF-8");

        } catch (RemoteException e) {
            throw new IOException(e);
        } finally {
            // The stream is closed even when reading fails. A failure while closing is ignored, so
            // it cannot replace the returned body or the error already thrown.
            if (null != baeis) {
                try {
                    baeis.close();
                } catch (RemoteException e) {
                    // ignore
                }
            }
            CommonUtil.close(bos);
        }

    }

    @Override
    public void setBody(byte[] body) {
        request.u(new ByteArrayEntry(body));
    }

    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
