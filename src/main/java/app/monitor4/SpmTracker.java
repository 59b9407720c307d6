/*
 * Keeps the four dot-separated SPM parts for one page, holding the page weakly so the tracker does
 * not keep it alive. Parts come from parseSpm, or from fillSpm, which takes the page id and a key
 * derived from the page's SPM or URL. getSpm refills from the page when the first two parts are
 * missing, then joins the four with dots and writes "0" for any empty part. buildSpmCode composes
 * a separate code without touching the stored parts.
 */
package app.monitor4;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * SPM的生成和管理
 **/

public class SpmTracker {

    private static final int SPM_PART_COUNT = 4;

    public WeakReference<TrackablePage> pageRef;
    /**
     * Index 0 to 3 hold parts A to D; null entries print as "0".
     */
    public String[] spmParts;

    /**
     * A null page leaves pageRef and spmParts null.
     */
    public SpmTracker(@NonNull TrackablePage page) {
        if (page == null) {
            return;
        }
        pageRef = new WeakReference<>(page);
        spmParts = new String[SPM_PART_COUNT];
        Arrays.fill(spmParts, null);
    }

    /**
     * @return the page
     */
    @Nullable
    public final TrackablePage getPage() {
        if (pageRef != null && pageRef.get() != null) {
            return pageRef.get();
        }
        return null;
    }

    /**
     * 获取页面对应的KEY，用于SPM的b值
     */
    public String getPageKey(TrackablePage page) {
        // The page's own SPM wins; otherwise the URL is reduced to a key. A null or invalid page,
        // or a null URL, yields null.
        if (page != null && page.isValid()) {
            if (page.getPageSpm() != null) {
                return page.getPageSpm();
            }

            String url = page.getPageUrl();
            if (url != null) {
                boolean hasHttp = false;
                try {
                    //把http:// https://去掉
                    if (url.contains("http://")) {
                        url = url.substring(url.indexOf("http://") + 7);
                        hasHttp = true;
                    }
                    if (url.contains("https://")) {
                        url = url.substring(url.indexOf("https://") + 8);
                        hasHttp = true;
                    }
                    //移除参数
                    if (url.contains("?")) {
                        url = url.substring(0, url.indexOf("?"));
                    }
                    url = url.replaceAll("\\.", "_")
                            .replaceAll("/", "_");
                } catch (Exception e) {
                    Logger2.logThrowable("", e);
                    url = page.getPageUrl();
                }
                // Only a key without a scheme is cut to 19 characters:
                // "native/product/detail/page" becomes "native_product_detail_page" and then
                // "native_product_deta".
                if (url.length() > 19 && !hasHttp) {
                    url = url.substring(0, 19);
                }
                return url.toLowerCase();
            }
        }
        return null;
    }

    /**
     * 解析SPM，设置SPM
     */
    public void parseSpm(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        // Input needs at least four parts, otherwise the stored parts stay as they are. Extra
        // parts are ignored and empty ones become "0", so "x.y..z" stores x, y, 0, z.
        String[] vals = spm.split("\\.");
        if (vals.length < SPM_PART_COUNT) {
            return;
        }
        spmParts[0] = defaultIfEmpty(vals[0]);
        spmParts[1] = defaultIfEmpty(vals[1]);
        spmParts[2] = defaultIfEmpty(vals[2]);
        spmParts[3] = defaultIfEmpty(vals[3]);
    }

    /**
     * 填充SPM
     */
    public void fillSpmFromPage() {
        // Keeps the current C and D parts while A and B are re-derived from the page.
        fillSpm(spmParts != null && spmParts.length == SPM_PART_COUNT ? spmParts[2] : null,
                spmParts != null && spmParts.length == SPM_PART_COUNT ? spmParts[3] : null);
    }

    /**
     * 填充SPM
     *
     * @param spmCPart spmC部分
     * @param spmDPart spmD部分
     */
    public void fillSpm(@Nullable String spmCPart, @Nullable String spmDPart) {
        // If the page has been collected, the stored parts are left unchanged.
        TrackablePage page = getPage();
        if (page == null) {
            return;
        }
        spmParts[0] = defaultIfEmpty(page.getPageId());
        spmParts[1] = defaultIfEmpty(getPageKey(page));
        spmParts[2] = defaultIfEmpty(spmCPart);
        spmParts[3] = defaultIfEmpty(spmDPart);
    }

    /**
     * 清除SPM
     */
    public void clearSpm() {
        spmParts[0] = null;
        spmParts[1] = null;
        spmParts[2] = null;
        spmParts[3] = null;
    }

    /**
     * 生成SPM
     *
     * @return a1z65.productde.doubleSpmType.23132395
     */
    @NonNull
    public String getSpm() {
        StringBuilder sb = new StringBuilder(20);
        if (!hasSpmParts()) {
            fillSpmFromPage();
        }
        sb.append(defaultIfEmpty(spmParts[0])).append(".")
                .append(defaultIfEmpty(spmParts[1])).append(".")
                .append(defaultIfEmpty(spmParts[2])).append(".")
                .append(defaultIfEmpty(spmParts[3]));
        return sb.toString();
    }

    /**
     * 生成SPM字符串
     *
     * @return a1z65.productde.doubleSpmType.23132395
     */
    @NonNull
    public String getSpmString() {
        StringBuilder sb = new StringBuilder(20);
        // Same steps and result as getSpm.
        if (!hasSpmParts()) {
            fillSpmFromPage();
        }
        sb.append(defaultIfEmpty(spmParts[0])).append(".")
                .append(defaultIfEmpty(spmParts[1])).append(".")
                .append(defaultIfEmpty(spmParts[2])).append(".")
                .append(defaultIfEmpty(spmParts[3]));
        return sb.toString();
    }

    /**
     * 根据页面SPM生成SPM
     *
     * @return a1z65.productde.doubleSpmType.23132395
     */
    @NonNull
    public String buildSpmCode(String pageKey, String spmbValue, String spmcValue) {
        StringBuilder sb = new StringBuilder(20);
        // A blank pageKey is taken from the page, or left empty (printed "0") when the page is
        // gone. The last three segments are lowercased, so pageKey "Home", "Detail" and "" give
        // the fixed first segment followed by "home.detail.0".
        if (StringUtils.isBlank(pageKey)) {
            TrackablePage page = getPage();
            if (page != null) {
                pageKey = getPageKey(page);
            } else {
                pageKey = "";
            }
        }

        sb.append(defaultIfEmpty("a1z65")).append(".")
                .append(defaultIfEmpty(pageKey).toLowerCase()).append(".")
                .append(defaultIfEmpty(spmbValue).toLowerCase()).append(".")
                .append(defaultIfEmpty(spmcValue).toLowerCase());
        return sb.toString();
    }

    public final boolean hasSpmParts() {
        // Only parts A and B are required; C and D may still be empty.
        return !TextUtils.isEmpty(spmParts[0]) && !TextUtils.isEmpty(spmParts[1]);
    }

    @NonNull
    public final String defaultIfEmpty(String str) {
        return TextUtils.isEmpty(str) ? "0" : str;
    }

    /**
     * Returns the page itself when it is valid. Otherwise an activity falls back to its top
     * visible fragment and a fragment to its host activity, each only if it is a valid
     * TrackablePage; anything else gives null.
     */
    public static TrackablePage resolveTrackablePage(TrackablePage page) {
        if (page != null && page.isValid()) {
            return page;
        }
        if (page instanceof FragmentActivity) {
            Fragment topPage = TrackUtil.getTopVisiblePage((FragmentActivity) page);
            if (topPage instanceof TrackablePage && ((TrackablePage) topPage).isValid()) {
                return (TrackablePage) topPage;
            }
        } else if (page instanceof Fragment) {
            FragmentActivity activity = ((Fragment) page).getActivity();
            if (activity instanceof TrackablePage && ((TrackablePage) activity).isValid()) {
                return (TrackablePage) activity;
            }
        }

        return null;
    }
}
