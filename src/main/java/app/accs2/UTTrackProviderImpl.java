/*
 * Routes the messaging kit's analytics calls to the app's tracking helpers, choosing a path from
 * the page currently on top of PageTrackStack. resolveTrackPair reads that page and returns its
 * URL and computed SPM only when both are non-empty. Click and exposure calls use that pair to
 * send control or original custom hits, and otherwise fall back to plain button-click or custom
 * events under the given page name. commitCustomUTEvent picks page, raw-hit or custom tracking by
 * a numeric event type, and the four commitUserClick overloads all funnel into the three-argument
 * form. Every public method may first be taken over by the patch dispatch.
 */
package app.accs2;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import app.monitor4.PageHost;
import app.monitor4.TrackablePage;
import app.monitor4.TrackUtil;
import app.msgcenter.ui.PageTrackStack;
import com.bralelix.service.utils.Logger2;

public class UTTrackProviderImpl implements UTTrackProvider
{
    // Hot-patch hook: when the patch runtime supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    public UTTrackProviderImpl()
    {
    }

    /**
     * Returns a (page URL, page SPM) pair for the valid page on top of the stack, or null.
     * controlName and controlSpm only feed the SPM computation.
     */
    public final Pair<String, String> resolveTrackPair(String controlName, String controlSpm)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "-176319460"))
        {
            return (Pair) surgeon.surgeon$dispatch("-176319460", new Object[]{this, controlName, controlSpm});
        }
        TrackablePage current = PageTrackStack.INSTANCE.currentTrack();
        if(current != null && current.isValid())
        {
            String pageSpm = TrackUtil.getPageSpmValue(current, current.getPageSpm(), controlName, controlSpm);
            String pageUrl = current.getPageUrl();
            // Both parts must be non-empty. For example, a valid page with a URL but an empty
            // computed SPM yields null, which sends callers to their fallback.
            if(TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(pageSpm))
            {
                return null;
            }
            return new Pair<String, String>(pageUrl, pageSpm);
        }
        return null;
    }

    public final void commitPageEvent(String pageName, String eventName, Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "774968122"))
        {
            surgeon.surgeon$dispatch("774968122", new Object[]{this, pageName, eventName, params});
            return;
        }
        // With no page name, the params go out unchanged. Otherwise they are copied into a new
        // map, so adding extra_attached_page never modifies the caller's map.
        if(TextUtils.isEmpty(pageName))
        {
            TrackUtil.trackPropertiesEvent(eventName, params);
        } else
        {
            Map<String, String> map = new HashMap<String, String>();
            // Null or empty params still produce a map that holds only extra_attached_page.
            if(params != null && !params.isEmpty())
            {
                map.putAll(params);
            }
            // This key is put after putAll, so it overrides any extra_attached_page the caller
            // supplied.
            map.put("extra_attached_page", pageName);
            TrackUtil.trackPropertiesEvent(eventName, map);
        }
    }

    public final void commitHitEvent(String pageName, String eventID, Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "-227729866"))
        {
            surgeon.surgeon$dispatch("-227729866", new Object[]{this, pageName, eventID, params});
            return;
        }
        try
        {
            // While tracking is paused, the hit is dropped here and never sent.
            if(TrackUtil.isPaused())
            {
                return;
            }
            // The hit is built with event id 2101, the same value commitCustomUTEvent routes here.
            // The two extra arguments are empty strings, and TrackUtil adds common fields to the
            // params first.
            UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, 2101, eventID, "", "", TrackUtil.addCommonParams(params));
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        } catch(Exception e)
        {
            // An Exception raised while building or sending is logged with an empty tag and not
            // rethrown, so it does not reach the caller.
            Logger2.logThrowable("", e);
        }
    }

    @Override
    public void commitClickEvent(String pageName, String eventID, Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "-1337256791"))
        {
            surgeon.surgeon$dispatch("-1337256791", new Object[]{this, pageName, eventID, params});
            return;
        }
        // Clicks reuse the raw-hit path, so they are also dropped while tracking is paused.
        commitHitEvent(pageName, eventID, params);
    }

    @Override
    public void commitCustomEvent(@NonNull String eventName, @Nullable Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1039222164"))
        {
            surgeon.surgeon$dispatch("1039222164", new Object[]{this, eventName, params});
            return;
        }
        PageHost host = PageTrackStack.INSTANCE.currentTrack();
        // The page URL is used as the event's page only when the top page is valid and has a
        // non-empty URL; otherwise the event is tracked as a properties event with no page.
        if(host != null && host.isValid() && !TextUtils.isEmpty(host.getPageUrl()))
        {
            TrackUtil.trackCustomPageEvent(host.getPageUrl(), eventName, params);
        } else
        {
            TrackUtil.trackPropertiesEvent(eventName, params);
        }
    }

    @Override
    public void commitCustomUTEvent(String pageName, int eventType, String eventName, String arg, String arg2, Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "-1854446220"))
        {
            surgeon.surgeon$dispatch("-1854446220", new Object[]{this, pageName, eventType, eventName, arg, arg2, params});
            return;
        }
        // Example trace: eventType 19999 goes to commitPageEvent, 2101 to commitHitEvent and 2201
        // to TrackUtil.trackCustomEvent. Any other value, such as 2001, falls through all three
        // switches and nothing is sent. arg and arg2 are not used on the unpatched path.
        switch(eventType)
        {
            case 19999:
                commitPageEvent(pageName, eventName, params);
                return;

            default:
                switch(eventType)
                {
                    case 2101:
                        commitHitEvent(pageName, eventName, params);
                        return;

                    default:
                        switch(eventType)
                        {
                            case 2201:
                                TrackUtil.trackCustomEvent(pageName, eventName, params);
                                return;
                        }
                }
        }
    }

    @Override
    public void commitExposureEvent(@NonNull String eventName, @Nullable Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1204713342"))
        {
            surgeon.surgeon$dispatch("1204713342", new Object[]{this, eventName, params});
            return;
        }
        // The two-argument form passes a null page name, so the fallback in the three-argument
        // form tracks under no page.
        commitExposureEvent(null, eventName, params);
    }

    @Override
    public void commitUserClick(@NonNull String eventName)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "-1810627011"))
        {
            surgeon.surgeon$dispatch("-1810627011", new Object[]{this, eventName});
            return;
        }
        // The cast selects the (eventName, params) overload rather than (pageName, eventName),
        // which a bare null would make ambiguous.
        commitUserClick(eventName, (Map)null);
    }

    @Override
    public void commitExposureEvent(@Nullable String pageName, @NonNull String name, @Nullable Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1760793652"))
        {
            surgeon.surgeon$dispatch("1760793652", new Object[]{this, pageName, name, params});
            return;
        }
        // The exposure name is passed as the control name, with a null control SPM, into the SPM
        // computation.
        Pair<String, String> pair = resolveTrackPair(name, null);
        if(pair != null && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second))
        {
            // When a pair resolves, the pageName argument is ignored; it is used only in the
            // fallback below.
            TrackUtil.sendOriginalCustomHit(pair.first, name, pair.second, params);
        } else
        {
            TrackUtil.trackCustomEvent(pageName, name, params);
        }
    }

    @Override
    public void commitUserClick(@NonNull String eventName, @Nullable Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "-1531776088"))
        {
            surgeon.surgeon$dispatch("-1531776088", new Object[]{this, eventName, params});
            return;
        }
        commitUserClick(null, eventName, params);
    }

    @Override
    public void commitUserClick(@Nullable String pageName, @NonNull String eventName)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "-1178797369"))
        {
            surgeon.surgeon$dispatch("-1178797369", new Object[]{this, pageName, eventName});
            return;
        }
        commitUserClick(pageName, eventName, null);
    }

    @Override
    public void commitUserClick(@Nullable String pageName, @NonNull String eventName, @Nullable Map<String, String> params)
    {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "438639070"))
        {
            surgeon.surgeon$dispatch("438639070", new Object[]{this, pageName, eventName, params});
            return;
        }
        // Clicks use the same resolution as exposures, with the event name as the control name.
        Pair<String, String> pair = resolveTrackPair(eventName, null);
        if(pair != null && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second))
        {
            TrackUtil.sendControlHit(pair.first, eventName, pair.second, params);
        } else
        {
            // Without a usable pair, the click is recorded as a button click under the caller's
            // page name, which may be null.
            TrackUtil.trackButtonClick(pageName, eventName, params);
        }
    }

}
