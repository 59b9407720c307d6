/*
 * Checks whether other apps' packages pass a signature check. A process ID or user ID is mapped to
 * its package names through ActivityManager or PackageManager, and each name goes to the native
 * checkCertificate until one passes. The native library is loaded once when the class initializes,
 * before any native call can run. Callers share one lazily created instance bound to the
 * application context. Java helpers read a package's first signing certificate and compare X.509
 * public keys as text.
 */
package com.alibaba.mobileim.channel;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.service.SOManager;
import com.alibaba.mobileim.channel.util.LogUtil;
import com.alibaba.mobileim.channel.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class WxSecurity {
	private static WxSecurity sWxSecurity = null;
	public Context mContext = null;
	private static final String TAG = "WxSecurity";
	static {
		SOManager.getInstance(
				IMChannel.getApplication()).loadInetSo();
	}
	public WxSecurity(Context context) {
		mContext = context;
	}
	/**
	 * Compares the public key of pkgName's first signature with this app's own. It returns false
	 * when either key cannot be obtained, for example when the package is not installed or the
	 * certificate fails to parse.
	 */
	private boolean IsSignaturesSame(String pkgName) {
		String cert1 = getPublicKey(getSignatrue(pkgName));
		String cert2 = getPublicKey(getSignatrue(mContext.getPackageName()));
		boolean nRet = false;
		if (cert1 != null && cert2 != null) {
			if (cert1.compareTo(cert2) == 0) {
				nRet = true;
				LogUtil.debug(TAG, "相同 签名 公钥");
			} else {
				LogUtil.error(TAG, "不同 签名 公钥");
			}
		}

		return nRet;
	}

	// 自带校验证书
	private String getCertificate() {
		return getPublicKey(getSignatrue(mContext.getPackageName()));
	}

	/**
	 * The first call creates the instance from the application context, and later calls reuse it.
	 */
	public static WxSecurity getInstance() {
		if (null == sWxSecurity) {
			sWxSecurity = new WxSecurity(IMChannel.getApplication());
		}
		return sWxSecurity;
	}

	/**
	 * Scans the running app processes and returns the package list of the one whose pid matches;
	 * one process can host several packages. It returns null when there is no match or the list is
	 * empty.
	 */
	private String[] getPackageNameByPID(int pid) {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningProcess = am
				.getRunningAppProcesses();
		if (null != runningProcess && runningProcess.size() > 0) {

			for (RunningAppProcessInfo i : runningProcess) {
				if (i.pid == pid) {
					return i.pkgList;
				}
			}

		} else {
			LogUtil.error(TAG, "runningProcess err");
		}

		return null;
	}

	/**
	 * Maps an empty result to null, so callers need only a null check.
	 */
	private String[] getPackageNameByUID(int uid) {
		PackageManager pm = mContext.getPackageManager();
		String[] packageNames = pm.getPackagesForUid(uid);
		if (null == packageNames || packageNames.length == 0) {
			LogUtil.error(TAG, "getPackagesForUid err");
			return null;
		}
		return packageNames;
	}

	/**
	 * Parses the signature bytes as an X.509 certificate and renders its public key with toString,
	 * so comparisons are textual. It returns null for null input or a parse failure.
	 */
	private String getPublicKey(byte[] pByste) {
		String string = null;
		try {
			X509Certificate cert = null;
			if (pByste != null) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				cert = (X509Certificate) cf
						.generateCertificate(new ByteArrayInputStream(pByste));
			}
			if (cert != null) {
				string = cert.getPublicKey().toString();
			}

		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Only the first signature is used, and it returns null when the package name is unknown.
	 */
	private byte[] getSignatrue(String strPackageName) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(strPackageName,
					PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		Signature[] signature = packageInfo.signatures;
		Signature sign = signature[0];
		return sign.toByteArray();
	}


	/**
	 * Implemented in the native library loaded by the static block.
	 */
	public native boolean checkCertificate(String pkgName);

	/**
	 * Stops at the first package that passes. For pkgList {"a","b"} where "a" fails and "b"
	 * passes, the result is true. An empty name ends the scan early with the current result.
	 */
	public boolean checkCertificateByPID(int pid) {
		String[] packageNameArray = getPackageNameByPID(pid);
		boolean result = false;
		if (packageNameArray != null) {
			for (String pkgName : packageNameArray) {
				if (TextUtils.isEmpty(pkgName)) {
					return result;
				}
				result = checkCertificate(pkgName);
				if (true == result)
					break;
			}
		}
		return result;
	}

	/**
	 * Works like the PID variant, but also reports an empty package name or a null package list
	 * through ReportUtil before returning false.
	 */
	public boolean checkCertificateByUID(int uid) {
		String[] packageNames = getPackageNameByUID(uid);
		boolean result = false;
		if (packageNames != null) {
			for (String packageName : packageNames) {
				if (TextUtils.isEmpty(packageName)) {
					ReportUtil.report(IMChannel.sAppId,
							24215,
							"合体", "checkCertificateByUID_packageName_empty");
					return result;
				}
				LogUtil.info(TAG, "packageName:" + packageName);
				result = checkCertificate(packageName);
				if (true == result)
					break;
			}
		} else {
			ReportUtil.report(IMChannel.sAppId,
					24215, "合体",
					"checkCertificateByUID_packageNames_null");
		}
		return result;
	}

}
