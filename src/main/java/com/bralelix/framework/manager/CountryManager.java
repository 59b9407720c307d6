/*
 * Keeps the app's current country code and name, the string of supported country codes, and cached
 * country lists, backed by preferences, a bundled raw JSON resource, and a prefetch cache filled
 * by AddressNodesRequest calls run on the default priority pool. Startup runs cacheCountryCodes,
 * then initCountryCode, then registerCountryChangeListener, so the supported-code string exists
 * before a device country is checked against it. setCountryCode and initCountryCode go through
 * applyCountryCode, which persists the code, updates language, clears the zip cache, may start a
 * province fetch and broadcasts a change event. Every method first asks InstrumentAPI.support with
 * its own id and, when that is true, returns what $surgeonFlag.surgeon$dispatch gives instead of
 * running its body.
 */
package com.bralelix.framework.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.common.pojo.Country;
import com.bralelix.common.util.CountryParser;
import com.bralelix.framework.api.pojo.AddressNode;
import com.bralelix.framework.api.pojo.AddressNodesResult;
import com.bralelix.service.utils.AndroidUtil;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;

import address.AddressNodesRequest;
import appcontext.AppContextHolder;
import app.info.AppVersion;
import broadcast.BroadcastHelper;
import app.cache3.PrefetchCacheManager;
import flag.FlagResolver;
import app.json.JsonUtils;
import app.preference.CountryCodeKeys;
import app.preference.PreferenceManager2;
import app.region.LanguageManager;
import app.region.ZipCodeCache;
import app.res.ids.ResourceIdGroupB;
import app.threadpool.PriorityExecutor;
import app.threadpool.PriorityThreadPools;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton through instance; its list, map and code fields are lazily
 * filled caches, and most readers and writers of them are synchronized on this object.
 */
public class CountryManager {

    /**
     * Passed with each method's id to InstrumentAPI.support; when support is reported, the method
     * hands its arguments to this object's surgeon$dispatch and returns that result.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public and read by getDeviceCountry; initCountryCode tries it first when no country code has
     * been saved, and falls back to the system country when it is empty.
     */
    public String deviceCountry;
    /**
     * Created eagerly at class load, so getInstance never returns null on its normal path.
     */
    public static CountryManager instance = new CountryManager();

    public volatile boolean initialized = false;
    /**
     * Only the initCountryCode branch that picks a code because none was saved calls onComplete;
     * the branch that reapplies a saved code does not.
     */
    public static interface CountryInitCallback {
        public void onComplete();
    }

    /**cached country lists*/
    public List<Country> a2zCountries;
    /**
     * Like the other list caches, reset to null by clearCountryCache.
     */
    public List<Country> hotCountries;
    /**
     * Merged server and local list built by getA2ZCountriesWithData; once non-null it is returned
     * as-is on every call until clearCountryCache resets it.
     */
    public List<Country> countryList;
    /**
     * Only ever reset by clearCountryCache in this class.
     */
    public List<Country> serverCountries;
    /**
     * Code-to-name map built by getCountryNameMap; null means it must be rebuilt on the next
     * lookup.
     */
    public HashMap<String, String> countryNames;
    /**
     * In-memory current code; null until getCurrentCountryCode loads it from preferences or
     * applyCountryCode sets it.
     */
    public String countryCode;
    public String countryName;
    /**
     * Supported codes, lowercase, each followed by ";", for example "br;us;", matching the form
     * isSupportedCountry searches for.
     */
    public String countryCodes;
    public static String fallbackCountry = null;
    /**
     * Optional override for getDefaultCountry; while null the default is "US".
     */
    public static String defaultCountry = null;

    /**
     * Returns defaultCountry, or "US" when that field is null; an empty string set there is
     * returned unchanged.
     */
    public static String getDefaultCountry() {

        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "331037531"
                )
                ) {
            return (String) $surgeonFlag.surgeon$dispatch(
                    "331037531",
                    new Object[0]
            );
        }

        // Read once into a local so the null check and the returned value come from the same read.
        String country = defaultCountry;
        return country == null ? "US" : country;
    }

    /**
     * Returns the eagerly created singleton.
     */
    public static CountryManager getInstance() {
        if (InstrumentAPI.support(
                $surgeonFlag,
                "10018282"
        )
                ) {
            return (CountryManager) $surgeonFlag.surgeon$dispatch(
                    "10018282",
                    new Object[]{

                    }
            );
        }

        return instance;
    }

    /**
     * Opens the bundled country JSON raw resource; the caller owns the stream and must close it.
     * Returns null when context is null or opening throws, which callers such as parseCountryList
     * then hit as a failure.
     */
    public final InputStream openCountryDataStream(Context context) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-1726810808"
                )
                ) {
            return (InputStream) $surgeonFlag.surgeon$dispatch(
                    "-1726810808",
                    new Object[]{
                            CountryManager.this,

                            context
                    }
            );
        }

        // Exceptions from resource lookup are swallowed so a missing resource just yields null.
        if (context != null) {
            try {
                return context.getResources().openRawResource(ResourceIdGroupB.resId);
            } catch (Exception e) {
                //ignore
            }
        }

        return null;
    }

    /**
     * Writes under "country", the same key getSavedCountryCode reads, so the code survives
     * restarts.
     */
    public final void saveCountryCodeToPreferences(String code) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-1158116832"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "-1158116832",
                    new Object[]{
                            CountryManager.this,

                            code
                    }
            );
            return;
        }

        PreferenceManager2.getInstance().putString("country", code);
    }

    /**
     * Builds the supported-code string from the "a2z_countries" array of the raw resource and
     * saves it. For entries with "c" of " BR" and "us" the result is "br;us;". A parse failure
     * partway keeps what was appended so far, possibly an empty string.
     */
    public final void cacheCountryCodes(final Context context) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-572939737"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "-572939737",
                    new Object[]{
                            CountryManager.this,

                            context
                    }
            );
            return;
        }

        // getCountryCodeList checks memory and then preferences, so a list saved by an earlier run
        // skips reparsing the resource.
        if (!TextUtils.isEmpty(getCountryCodeList())) { // already have
            return ;
        }

        InputStream inputStream = null;
        StringBuilder strBuffer = new StringBuilder();// codes separated by ";"

        // Without a context the resource can't be opened, so nothing is saved.
        if( null == context ){ // if context is null, then just return.
            return ;
        }

        try {
            inputStream = context.getResources().openRawResource(ResourceIdGroupB.resId);

            // Sizes a single buffer from available() and reads the whole resource in one read
            // call.
            int size = inputStream.available();
            byte[] b = new byte[size];
            inputStream.read(b, 0, size);
            final String countryJsonString = new String(b, "UTF-8");

            JSONObject countryObj = new JSONObject(countryJsonString);

            // The array is fetched as a string and reparsed; a missing "a2z_countries" key throws
            // JSONException, which is caught below.
            JSONArray a2zCountryArray = new JSONArray(countryObj.getString("a2z_countries"));

            for (int i = 0; i < a2zCountryArray.length(); ++i) {
                JSONObject country = new JSONObject(a2zCountryArray.getString(i));

                String countryCode = country.getString("c");
                strBuffer.append(countryCode.trim().toLowerCase(Locale.US));
                // The trailing separator puts every code, the last one included, in the "code;"
                // form isSupportedCountry looks for.
                strBuffer.append(";"); // make it could be compatible with {@link #isSupportedCountry(String)}
            }

            inputStream.close();
        } catch (IOException ioException) {
            Logger2.logThrowable("CountryManager", ioException);
        } catch (JSONException jsonException) {
            Logger2.logThrowable("CountryManager", jsonException);
        } catch (Exception e) {
            Logger2.logThrowable("CountryManager", e);
        }

        // StringBuilder.toString never returns null, so the string is saved even when empty after
        // a failure; an empty saved value makes the next call reparse.
        String savedCodes = strBuffer.toString();

        if (savedCodes != null) {
            Logger2.info("CountryManager", "saveCountryCodesToPreferences");
            saveCountryCodes(savedCodes);
        }
    }

    /**
     * Stores under CountryCodeKeys.countryCodesKey, the key getSavedCountryCodeList reads; the
     * countryCodes field is not touched here, so getCountryCodeList sees the new value only while
     * its field is empty.
     */
    public final void saveCountryCodes(String codes) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-1281014057"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "-1281014057",
                    new Object[]{
                            CountryManager.this,

                            codes
                    }
            );
            return;
        }

        PreferenceManager2.getInstance().putString(CountryCodeKeys.countryCodesKey , codes);
    }

    /**
     * Updates the in-memory name and persists it; synchronized so the field and stored value
     * change together with other synchronized updates.
     */
    public synchronized void setCountryName(String countryName) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "1458596355"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "1458596355",
                    new Object[]{
                            CountryManager.this,

                            countryName
                    }
            );
            return;
        }

        this.countryName = countryName;
        saveCountryName(countryName);
    }

    /**
     * Persists the name under "country_name".
     */
    public final void saveCountryName(String countryName) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-326062274"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "-326062274",
                    new Object[]{
                            CountryManager.this,

                            countryName
                    }
            );
            return;
        }

        PreferenceManager2.getInstance().putString("country_name", countryName);
    }

    /**
     * Applies the code as if it came from the "DEFAULT" source with an empty uri in the broadcast.
     */
    @Deprecated
    public synchronized void setCountryCode(String code) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "210423734"
                )
                ) {
             $surgeonFlag.surgeon$dispatch(
                    "210423734",
                    new Object[]{
                            CountryManager.this,

                            code
                    }
            );
            return;
        }
        applyCountryCode(code,"DEFAULT","");
    }

    /**
     * Sets and persists a new current country code, then refreshes language, zip cache and
     * provinces, and broadcasts only on a real change. The code must be non-null, since
     * equalsIgnoreCase is called on it. Example: current "US", code "br" gives a broadcast with
     * old "US" and new "br"; code "us" while current is "US" still saves and refreshes but sends
     * nothing.
     */
    public synchronized void applyCountryCode(String code, String fromIntent, String uri) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "222486986"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "222486986",
                    new Object[]{
                            CountryManager.this,

                            code,
                            fromIntent,
                            uri
                    }
            );
            return;
        }

        // A non-empty mapped region replaces the requested code; otherwise the code is used as
        // given.
        String newCode = CountryManagerUtil.INSTANCE.mapCountryToRegion(code);
        if (!TextUtils.isEmpty(newCode)) {
            code = newCode;
        }

        // The comparison is case-insensitive and the old value is captured before the field is
        // overwritten, so the broadcast carries both codes.
        boolean countryChanged = !code.equalsIgnoreCase(countryCode);
        String oldCode = countryCode;
        countryCode = code;

        // Persisting before the language and zip cache updates means later reads of the saved code
        // already see the new value.
        saveCountryCodeToPreferences(code);

        LanguageManager.getInstance().setAppLanguageCountry(code);
        ZipCodeCache.getInstance().clearZipCode();

        // Must run after the field assignment, since fetchProvincesIfNeeded reads
        // getCurrentCountryCode, which now returns the new code.
        fetchProvincesIfNeeded();

        if (countryChanged) {
            Intent event = new Intent("country_changed_broadcast_event");
            event.putExtra("oldCountryCode", oldCode);
            event.putExtra("newCountryCode", code);
            String from = fromIntent;
            // A null source is sent as "DEFAULT"; uri is passed on as given and may be null.
            if(null == fromIntent){
                from = "DEFAULT";
            }
            event.putExtra("SET_COUNTRY_CODE_FROM_INTENT_KEY",from);
            event.putExtra("SET_COUNTRY_CODE_URI_INTENT_KEY",uri);

            // Listeners get the event through the broadcast helper bound to the application
            // context.
            BroadcastHelper.getInstance(AppContextHolder.getContext()).sendBroadcast(event);
        }
    }

    /**
     * Ignores empty names and names equal to the current one ignoring case, so repeated refreshes
     * do not rewrite preferences.
     */
    public synchronized void updateCountryName(String newCountryName) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-1907969576"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "-1907969576",
                    new Object[]{
                            CountryManager.this,

                            newCountryName
                    }
            );
            return;
        }

        if (TextUtils.isEmpty(newCountryName)) {
            return;
        }
        if (newCountryName.equalsIgnoreCase(countryName)) {
            return;
        }
        countryName = newCountryName;
        setCountryName(newCountryName);
    }

    /**
     * Requests the top-level country list on the default priority pool and stores its JSON in the
     * prefetch cache under ADDRESS/COUNTRY with index 2. An empty country code asks for the list
     * of countries; language is forced to en_US unless multi-language mode is on. In
     * multi-language mode a good result also clears the list caches and refreshes the stored
     * country name.
     */
    public final void fetchCountryListFromServer() {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-778136425"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "-778136425",
                    new Object[]{
                            CountryManager.this
                    }
            );
            return;
        }

        Logger2.info("CountryManager", "getCountryListFromSever");
        PriorityThreadPools.getDefaultPool().submit(new PriorityExecutor.Task2<Object>() {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public Object call(PriorityExecutor.TaskContext2 tc) {
                if (
                        InstrumentAPI.support(
                                $surgeonFlag,
                                "1268018251"
                        )
                        ) {
                    return $surgeonFlag.surgeon$dispatch(
                            "1268018251",
                            new Object[]{
                                    this,

                                    tc
                            }
                    );
                }

                // Stays null when the request throws, which ends the task below without touching
                // the cache.
                AddressNodesResult result = null;
                try {
                    AddressNodesRequest scrvice = new AddressNodesRequest();
                    scrvice.setCountryCode("");
                    if (!CountryManagerUtil.INSTANCE.isMultiLangEnabled()) {
                        scrvice.setLang("en_US");
                    }

                    result = scrvice.executeSync();
                } catch (Exception e) {
                    Logger2.error("CountryManager", e.toString());
                }
                // A failed request leaves any earlier cached list in place.
                if (result==null){
                    return null;
                }

                String json = null;
                try {
                    json = JsonUtils.toJson(result);
                }catch (Exception ex){
                    Logger2.logThrowable("CountryManager", ex);
                }

                // Blank JSON or an empty result stores "", which getA2ZCountriesWithData treats as
                // blank and answers with the local list.
                if(StringUtils.isBlank(json) || result.getResult()==null ||result.getResult().size()<=0 ){
                    PrefetchCacheManager.getInstance().putIndexedString("ADDRESS", "COUNTRY", "" , 2);
                } else {
                    PrefetchCacheManager.getInstance().putIndexedString("ADDRESS", "COUNTRY", json , 2);
                    // Clearing before the lookup makes getCountryName rebuild its map from the
                    // list just cached, through getCountryNameMap, getCountries and
                    // getA2ZCountriesWithData.
                    if(CountryManagerUtil.INSTANCE.isMultiLangEnabled()){
                        // refresh the cached country name from the new list
                        CountryManager.this.clearCountryCache();
                        String newCountryName = getCountryName(CountryManager.this.getCurrentCountryCode(), AppContextHolder.getContext());
                        CountryManager.this.updateCountryName(newCountryName);
                    }
                }

                return null;
            }
        });
    }

    /**
     * Resets only the list and name caches; countryCode, countryName and countryCodes keep their
     * values.
     */
    public synchronized void clearCountryCache() {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-501629534"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "-501629534",
                    new Object[]{
                            this
                    }
            );
            return;
        }

        this.a2zCountries = null;
        this.hotCountries = null;
        this.countryList = null;
        this.serverCountries = null;
        this.countryNames = null;
    }

    /**
     * Returns the merged list with no fallback JSON, so only the cached server list or the local
     * list can feed it.
     */
    public List<Country> getCountries(Context context) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "1421027468"
                )
                ) {
            return (List<Country>) $surgeonFlag.surgeon$dispatch(
                    "1421027468",
                    new Object[]{
                            CountryManager.this,

                            context
                    }
            );
        }

        return getA2ZCountriesWithData(context, "");
    }

    /**
     * Builds the country list shown to users from server JSON and the bundled a2z list. The source
     * order is cached server JSON, then countrysDatas, then the local list alone. Server entries
     * coded "CN" are dropped, and hidden regions are skipped when isJvCountryHidden is true. The
     * result is cached in countryList only when it is built from server data and is non-empty.
     */
    public synchronized List<Country> getA2ZCountriesWithData(Context context, String countrysDatas) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-698291566"
                )
                ) {
            return (List<Country>) $surgeonFlag.surgeon$dispatch(
                    "-698291566",
                    new Object[]{
                            CountryManager.this,

                            context,
                            countrysDatas
                    }
            );
        }

        List<Country> a2zCountries = null;

        List<Country> tempCountryList = null;
        // A cached list short-circuits all parsing; clearCountryCache is the way to force a
        // rebuild.
        if (countryList != null) {
            return countryList;
        }


        // Filled by fetchCountryListFromServer; "" means the last fetch came back empty.
        String allCountrys = getCachedCountryJson();
        a2zCountries = loadA2ZCountries(context);
        tempCountryList = new ArrayList<Country>();

        // The argument is used only when no server JSON is cached.
        if (StringUtils.isBlank(allCountrys)) {
            allCountrys = countrysDatas;
        }

        if (!StringUtils.isBlank(allCountrys)) {
            // cs maps server code to server name; as maps each local code to its flag resource and
            // is used to tell server-only countries apart.
            HashMap<String, String> cs = new HashMap<String, String>();
            HashMap<String, Integer> as = new HashMap<String, Integer>();//flag resources of local countries
            String langWithCountry = LanguageManager.getInstance().getAppLanguage();
            try {
                AddressNodesResult addressNodesResult = JsonUtils.parse(allCountrys,
                        AddressNodesResult.class);

                if (null != addressNodesResult) {
                    ArrayList<AddressNode> nodes = addressNodesResult.getResult();
                    if(null != nodes && nodes.size() > 0) {
                        for (int i = 0; i < nodes.size(); ++i) {
                            AddressNode country = nodes.get(i);

                            // Later server entries with the same code overwrite earlier ones,
                            // since cs is keyed by code.
                            if (country != null && !StringUtils.isBlank(country.getCode()) && !country.getCode().equalsIgnoreCase("CN")) {
                                cs.put(country.getCode(), country.getName());
                            }
                        }
                    }
                }

                // ru/pt/es app language: keep the local list order, then append server-only countries
                if (!CountryManagerUtil.INSTANCE.isMultiLangEnabled()
                        && !StringUtils.isBlank(langWithCountry) && (langWithCountry.startsWith("ru_")
                        || langWithCountry.startsWith("pt_") || langWithCountry.startsWith("es_"))) {


                    if (a2zCountries != null) {
                        for (int i = 0; i < a2zCountries.size(); ++i) {
                            Country country = a2zCountries.get(i);

                            // A local entry is kept only when the server has a non-blank name for
                            // it, and it keeps the local order and local name.
                            if (country != null && country.getC() != null && !StringUtils.isBlank(cs.get(country.getC()))) {
                                // The continue skips the flag record below too, so a hidden local
                                // code is also absent from as; the server loop hides it again by
                                // the same test.
                                if (com.bralelix.common.util.CountryManager.isJvCountryHidden() && com.bralelix.common.util.CountryManager.countryRegions.containsKey(country.getC())) {
                                    Logger2.info("CountryManager", "getA2ZCountriesWithData>>>hide local jv country of A2Z countries:" + country.getC());
                                    continue;
                                }
                                tempCountryList.add(country);
                            }

                            // Records flags for all non-hidden local codes, including ones the
                            // server lacks, so those are not re-added as server-only countries.
                            if (country != null && !StringUtils.isBlank(country.getC())) {
                                as.put(country.getC(), country.getCountryFlagRes());
                            }

                        }
                    }

                    // Collects countries that are on the server but not in the local list, to
                    // append after the local ones.
                    Iterator itr = cs.entrySet().iterator();

                    List<Country> countrys = new ArrayList<Country>();//server countries for sort
                    while (itr.hasNext()) {
                        Map.Entry<String, String> me = (Map.Entry<String, String>) itr.next();
                        String countryCode = me.getKey();
                        String countryName = me.getValue();
                        // as.get is null only for codes not recorded from the local list, which
                        // makes these the server-only entries.
                        if (!StringUtils.isBlank(countryCode) && !countryCode.equalsIgnoreCase("CN") && as.get(countryCode) == null) {
                            if (com.bralelix.common.util.CountryManager.isJvCountryHidden() && com.bralelix.common.util.CountryManager.countryRegions.containsKey(countryCode)) {
                                Logger2.info("CountryManager", "getA2ZCountriesWithData>>>hide server jv country of A2Z countries:" + countryCode);
                            } else {
                                Country nc_server = new Country();
                                nc_server.setC(countryCode);
                                nc_server.setN(countryName);
                                nc_server.setCountryFlagRes(FlagResolver.flagResource(context, countryCode));
                                countrys.add(nc_server);
                            }
                        }

                    }
                    // Sorts server-only countries by name with a Chinese-locale Collator and puts
                    // code "OTHER" last, e.g. names "Zeta", "Alpha" and an OTHER entry end up as
                    // Alpha, Zeta, OTHER.
                    Collections.sort(countrys, new Comparator<Country>() {


                        private static transient ISurgeon $surgeonFlag;
                        // Created once per sort and reused across all comparisons of that sort.
                        public Collator collator = Collator.getInstance(java.util.Locale.CHINESE);

                        @Override
                        public int compare(Country country1, Country country2) {
                            if (
                                    InstrumentAPI.support(
                                            $surgeonFlag,
                                            "1619892825"
                                    )
                                    ) {
                                return (Integer) $surgeonFlag.surgeon$dispatch(
                                        "1619892825",
                                        new Object[]{
                                                this,

                                                country1,
                                                country2
                                        }
                                );
                            }

                            // Names may be null if the server sent none, and are passed to the
                            // collator as they are.
                            String o1 = country1.getN();
                            String o2 = country2.getN();
                            //OTHER always goes last
                            if (country1.getC().equalsIgnoreCase("OTHER")) {
                                return 1;
                            }
                            if (country2.getC().equalsIgnoreCase("OTHER")) {
                                return -1;
                            }
                            return collator.compare(o1, o2);
                        }
                    });
                    // Server-only entries follow the locally ordered ones; for local [ES, AR] both
                    // on the server plus server-only XK, the list is ES, AR, XK.
                    tempCountryList.addAll(countrys);
                    // An empty result is not cached, so the next call builds again.
                    if (tempCountryList.size() > 0) {
                        countryList = tempCountryList;
                    }

                }else {
                    // In this mode every server country is listed, under its server name, with a
                    // local flag where one exists, and the whole list is sorted.
                    if (a2zCountries != null) {
                        for (int i = 0; i < a2zCountries.size(); ++i) {
                            Country country = a2zCountries.get(i);

                            if(country != null && country.getC()!=null){
                                as.put(country.getC(), country.getCountryFlagRes());
                            }
                        }
                    }

                    Iterator itr = cs.entrySet().iterator();
                    List<Country> countrys = new ArrayList<Country>();//server countries for sort
                    while (itr.hasNext()) {
                        Map.Entry<String, String> me = (Map.Entry<String, String>) itr.next();
                        String countryCode = me.getKey();
                        String countryName = me.getValue();

                        if (!StringUtils.isBlank(countryCode) && !countryCode.equalsIgnoreCase("CN")) {//server country code,name

                            if (com.bralelix.common.util.CountryManager.isJvCountryHidden() && com.bralelix.common.util.CountryManager.countryRegions.containsKey(countryCode)) {
                                Logger2.info("CountryManager", "getA2ZCountriesWithData>>>hide sever en jv country of A2Z countries:" + countryCode);
                            } else {
                                Country nc_server = new Country();
                                nc_server.setC(countryCode);
                                nc_server.setN(countryName);
                                // Reuses the flag already resolved for the local entry when there
                                // is one.
                                Integer valueInt=as.get(countryCode);
                                if(valueInt != null){
                                    nc_server.setCountryFlagRes(valueInt);
                                }else{
                                    // A blank code gets the "national_unknow" drawable looked up
                                    // by name in the app package; other codes are resolved by
                                    // FlagResolver.
                                    if(StringUtils.isBlank(nc_server.getC())){
                                        int idOther=context.getResources().getIdentifier("national_unknow","drawable", AppVersion.getPackageName2());
                                        nc_server.setCountryFlagRes(idOther);
                                    }else{
                                        nc_server.setCountryFlagRes(FlagResolver.flagResource(context, nc_server.getC()));
                                    }
                                }

                                countrys.add(nc_server);
                            }
                        }

                    }
                    // Same ordering rule as the other branch: collator order by name with "OTHER"
                    // last.
                    Collections.sort(countrys, new Comparator<Country>() {

                        private static transient ISurgeon $surgeonFlag;
                        public Collator collator = Collator.getInstance(java.util.Locale.CHINESE);

                        @Override
                        public int compare(Country country1, Country country2) {
                            if (
                                    InstrumentAPI.support(
                                            $surgeonFlag,
                                            "410650586"
                                    )
                                    ) {
                                return (Integer) $surgeonFlag.surgeon$dispatch(
                                        "410650586",
                                        new Object[]{
                                                this,

                                                country1,
                                                country2
                                        }
                                );
                            }

                            String o1 = country1.getN();
                            String o2 = country2.getN();
                            //OTHER always goes last
                            if (country1.getC().equalsIgnoreCase("OTHER")) {
                                return 1;
                            }
                            if (country2.getC().equalsIgnoreCase("OTHER")) {
                                return -1;
                            }
                            return collator.compare(o1, o2);
                        }
                    });
                    // Unlike the other branch, no local entries were added first, so the list is
                    // only the sorted server countries.
                    tempCountryList.addAll(countrys);
                    if (tempCountryList.size() > 0) {
                        countryList = tempCountryList;
                    }
                }
            } catch (Exception e) {
                // On a parse failure whatever was added so far is returned and countryList stays
                // null, so a later call tries again.
                Logger2.logThrowable("CountryManager",e);

            }
        } else {
            // With no server data the local list is returned and a server fetch starts;
            // countryList is not set, so a later call can pick up the fetched list.
            tempCountryList.addAll(a2zCountries);
            fetchCountryListFromServer();
        }

        return tempCountryList;
    }


    /**
     * Parses one array from the country resource: type 1 reads "hot_countries", any other value
     * "a2z_countries". Each entry gets a flag resource, and hidden regions are dropped when
     * isJvCountryHidden is true. Any failure, a null stream included, is logged and the list
     * parsed so far is returned, possibly empty.
     */
    public final List<Country> parseCountryList(Context context, InputStream inputStream, int type) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "1670393552"
                )
                ) {
            return (List<Country>) $surgeonFlag.surgeon$dispatch(
                    "1670393552",
                    new Object[]{
                            CountryManager.this,

                            context,
                            inputStream,
                            type
                    }
            );
        }

        // Example: type 0 or 2 both select "a2z_countries"; only 1 selects the hot list.
        String countryKey = type == 1?"hot_countries":"a2z_countries";
        CountryParser countryParser = new CountryParser() ;
        List<Country> countryList = new ArrayList<Country>();
        try {
            int size = inputStream.available();
            byte[] b = new byte[size];
            inputStream.read(b, 0, size);
            String j = new String(b, "UTF-8");
            JSONObject countryObj = new JSONObject(j);
            JSONArray countryArray= new JSONArray(countryObj.getString(countryKey));

            for(int i=0; i<countryArray.length(); ++i){
                Country country = countryParser.parseCountry(countryArray.getString(i));
                // Entries with a blank code get the "national_unknow" drawable; others get the
                // flag resolved for their code.
                if ( StringUtils.isBlank(country.getC())) {
                    int idOther=context.getResources().getIdentifier("national_unknow", "drawable", AppVersion.getPackageName2());

                    country.setCountryFlagRes(idOther);
                } else {
                    country.setCountryFlagRes(FlagResolver.flagResource(context, country.getC()));
                }

                // The flag is set before this check, but a hidden entry is simply not added.
                if (com.bralelix.common.util.CountryManager.isJvCountryHidden() && com.bralelix.common.util.CountryManager.countryRegions.containsKey(country.getC())) {
                    Logger2.info("CountryManager", "hide jv country of A2Z countries:" + country.getC());
                } else {
                    countryList.add(country);
                }
            }
            // Closed only on the success path; on an exception the stream is left as it is.
            inputStream.close();
        } catch (IOException ioException) {
            Logger2.logThrowable("CountryManager",ioException);
        } catch (JSONException jsonException) {
            Logger2.logThrowable("CountryManager",jsonException);
        } catch (Exception e) {
            Logger2.logThrowable("CountryManager",e);
        }
        return countryList;
    }

    /**
     * Returns the cached local a2z list, parsing the raw resource on first use; only a non-empty
     * result is cached, so an empty parse is retried on each call.
     */
    public final synchronized List<Country> loadA2ZCountries(Context context) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-386851072"
                )
                ) {
            return (List<Country>) $surgeonFlag.surgeon$dispatch(
                    "-386851072",
                    new Object[]{
                            CountryManager.this,

                            context
                    }
            );
        }

        if (a2zCountries != null) {
            return a2zCountries;
        }
        InputStream inputStream  = openCountryDataStream(context);
        List<Country> a2zCountries = parseCountryList(context, inputStream, 0);
        if (a2zCountries != null && a2zCountries.size() > 0) {
            this.a2zCountries = a2zCountries;
        }
        return a2zCountries;
    }

    /**
     * Returns the in-memory code, else the saved one, else getDefaultCountry. When nothing is
     * saved the field stays null, so later calls read preferences again.
     */
    public String getCurrentCountryCode() {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-1997230144"
                )
                ) {
            return (String) $surgeonFlag.surgeon$dispatch(
                    "-1997230144",
                    new Object[]{
                            CountryManager.this
                    }
            );
        }

        if (this.countryCode != null) {
            return countryCode;
        }
        // The saved code is cached in the field even when blank; the blank case is answered with
        // the default below.
        this.countryCode = getSavedCountryCode();


        if (StringUtils.isBlank(countryCode)) {
            return getDefaultCountry();
        }

        return countryCode ;
    }
    
    /**
     * Reads the "country" key written by saveCountryCodeToPreferences; null when never saved.
     */
    public final String getSavedCountryCode() {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "1808355588"
                )
                ) {
            return (String) $surgeonFlag.surgeon$dispatch(
                    "1808355588",
                    new Object[]{
                            CountryManager.this
                    }
            );
        }

        return PreferenceManager2.getInstance().getString("country", null);
    }

    /**
     * Returns the supported-code string from memory or, when that is empty, from preferences; may
     * return null if neither has it.
     */
    public synchronized String getCountryCodeList() {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-1408009367"
                )
                ) {
            return (String) $surgeonFlag.surgeon$dispatch(
                    "-1408009367",
                    new Object[]{
                            CountryManager.this
                    }
            );
        }

        if (!TextUtils.isEmpty(this.countryCodes)){
            return this.countryCodes;
        }

        this.countryCodes = getSavedCountryCodeList();
        return countryCodes ;
    }

    /**
     * Reads the key written by saveCountryCodes; null when never saved.
     */
    public final String getSavedCountryCodeList() {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "2099682875"
                )
                ) {
            return (String) $surgeonFlag.surgeon$dispatch(
                    "2099682875",
                    new Object[]{
                            CountryManager.this
                    }
            );
        }

        return PreferenceManager2.getInstance().getString(CountryCodeKeys.countryCodesKey , null);
    }

    /**
     * Returns the server country-list JSON stored at index 2 by fetchCountryListFromServer.
     */
    public final String getCachedCountryJson(){
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "1929460516"
                )
                ) {
            return (String) $surgeonFlag.surgeon$dispatch(
                    "1929460516",
                    new Object[]{
                            CountryManager.this
                    }
            );
        }

        return PrefetchCacheManager.getInstance().getIndexedString("ADDRESS", "COUNTRY", 2);
    }
    
    /**
     * Builds a code-to-name map once and caches it. In multi-language mode it uses the merged list
     * from getCountries, so names follow the server; otherwise it reads the "countries" array of
     * the bundled resource. On failure null is returned and nothing is cached, so the next call
     * retries.
     */
    public synchronized HashMap<String, String> getCountryNameMap(Context context) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-300043926"
                )
                ) {
            return (HashMap<String, String>) $surgeonFlag.surgeon$dispatch(
                    "-300043926",
                    new Object[]{
                            CountryManager.this,

                            context
                    }
            );
        }

        if (this.countryNames != null) {
            return this.countryNames;
        }
        
        
        // Duplicate codes in the list keep the last name seen, since put overwrites.
        if (CountryManagerUtil.INSTANCE.isMultiLangEnabled()) {
            List<Country> fullCounties = getCountries(context);
            String code, name;
            HashMap<String, String> newNames = new HashMap<String, String>();
            for (int i = 0; i < fullCounties.size(); ++i) {
                Country country = fullCounties.get(i);
                code = country.c;
                name = country.n;
                newNames.put(code, name);
            }
            
            this.countryNames = newNames;
            return this.countryNames;
        }

        
        // The cache field is assigned only after the whole array parses, so a failure mid-way
        // leaves no partial map.
        InputStream inputStream = openCountryDataStream(context);        
        try {
            HashMap<String, String> newNames = new HashMap<String, String>();
            int size = inputStream.available();
            byte[] b = new byte[size];
            inputStream.read(b, 0, size);
            String j = new String(b, "UTF-8");
            JSONObject countryObj = new JSONObject(j);
            JSONArray countryArray = new JSONArray(countryObj.getString("countries"));

            for (int i = 0; i < countryArray.length(); ++i) {
                JSONObject country = new JSONObject(countryArray.getString(i));
                String code, name;
                code = country.getString("c");
                name = country.getString("n");
                newNames.put(code, name);

            }
            inputStream.close();
            this.countryNames = newNames;
            return this.countryNames;
        } catch (IOException ioException) {
            Logger2.logThrowable("", ioException);
        } catch (JSONException jsonException) {
            Logger2.logThrowable("", jsonException);
        } catch (Exception e) {
            Logger2.logThrowable("CountryManager",e);
        }

        return null;
    }

    /**
     * Returns null when the map has no entry for the code, and "" only when the map could not be
     * built.
     */
    public String getCountryName(String countryCode, Context context) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "2045536164"
                )
                ) {
            return (String) $surgeonFlag.surgeon$dispatch(
                    "2045536164",
                    new Object[]{
                            CountryManager.this,

                            countryCode,
                            context
                    }
            );
        }


        HashMap<String, String> countryNames = getCountryNameMap(context);
        if (countryNames != null) {
            return countryNames.get(countryCode);
        }
        return "";
    }


    /**
     * Starts a province fetch for the current code unless provinces are already cached or were
     * requested before. Example: for code "BR" it checks cache key "BR_PROVINCE" and preference
     * "countrycode_BR".
     */
    public final void fetchProvincesIfNeeded() {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "1192273817"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "1192273817",
                    new Object[]{
                            CountryManager.this
                    }
            );
            return;
        }

        String regionCode = getCurrentCountryCode();
        String addresses = PrefetchCacheManager.getInstance().getIndexedString("ADDRESS", regionCode + "_PROVINCE", 2);
        if(!StringUtils.isBlank(addresses)) {
            return ;
        }

        // Set by fetchProvinceList after any non-null response, even an empty one, so a country
        // with no provinces is requested only once.
        final boolean hasRequest = PreferenceManager2.getInstance().getBoolean("countrycode_" + regionCode, false);
        if (hasRequest){
            return;
        }

        Logger2.info("CountryManager","getProvinceListFromServerForDefaultCountry:" + regionCode);
        fetchProvinceList(regionCode);
    }

    /**
     * Fetches the child address nodes of one country on the default priority pool and caches the
     * JSON under "<code>_PROVINCE" at index 2. The language is the default language unless
     * multi-language mode is on.
     */
    public final void fetchProvinceList(final String countryCode) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "1226967530"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "1226967530",
                    new Object[]{
                            CountryManager.this,

                            countryCode
                    }
            );
            return;
        }

        PriorityThreadPools.getDefaultPool().submit(new PriorityExecutor.Task2<Object>() {
            private static transient ISurgeon $surgeonFlag;
             
            @Override
            public Object call(PriorityExecutor.TaskContext2 tc) {
                 if (
                        InstrumentAPI.support(
                                $surgeonFlag,
                                "-1819030870"
                        )
                        ) {
                    return $surgeonFlag.surgeon$dispatch(
                            "-1819030870",
                            new Object[]{
                                    this,

                                    tc
                            }
                    );
                }


                AddressNodesResult result = null;
                try {
                    AddressNodesRequest scrvice = new AddressNodesRequest();
                    scrvice.setCountryCode(countryCode);
                    if (!CountryManagerUtil.INSTANCE.isMultiLangEnabled()) {
                        scrvice.setLang(LanguageManager.getDefaultLanguage());
                    }

                    result = scrvice.executeSync();
                } catch (Exception e) {
                    Logger2.error("CountryManager",e.toString());
                }

                // A failed request leaves the "countrycode_" flag unset, so fetchProvincesIfNeeded
                // tries again next time.
                if(result != null){
                    final String keyString = "countrycode_" + countryCode ;
                    PreferenceManager2.getInstance().putBoolean(keyString , true);

                    String json = null;
                    try {
                        json = JsonUtils.toJson(result);
                    }catch (Exception e){
                        Logger2.logThrowable("CountryManager",e);
                    }

                    ArrayList<AddressNode> nodes = result.getResult();

                    // JSON is cached only when the first node has children; otherwise "" is
                    // stored, which fetchProvincesIfNeeded treats as blank, but the flag set above
                    // still stops refetching.
                    if(!StringUtils.isBlank(json ) && null != nodes && nodes.size() > 0 && null!=nodes.get(0) && nodes.get(0).isHasChildren() && null!= nodes.get(0).getChildren()){
                        PrefetchCacheManager.getInstance().putIndexedString("ADDRESS", countryCode + "_PROVINCE", json , 2);
                    }else{
                        PrefetchCacheManager.getInstance().putIndexedString("ADDRESS", countryCode + "_PROVINCE", "" , 2);
                    }
                }

                return null;
            }
        });
    }

    /**
     * Returns the public deviceCountry field unchanged, possibly null.
     */
    public String getDeviceCountry() {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-339293679"
                )
                ) {
            return (String) $surgeonFlag.surgeon$dispatch(
                    "-339293679",
                    new Object[]{
                            CountryManager.this
                    }
            );
        }

        return deviceCountry;
    }
    
    
    /**
     * Chooses the startup country. With nothing saved it tries deviceCountry, then the system
     * country, keeps it only if supported, else takes the default, applies it and calls cb. With a
     * saved code it reapplies the mapped region and refreshes the name; cb is not called on that
     * branch.
     */
    public final void initCountryCode(final CountryInitCallback cb) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "-724880280"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "-724880280",
                    new Object[]{
                            CountryManager.this,

                            cb
                    }
            );
            return;
        }

        
        String savedCountryCode = getSavedCountryCode();
        if (StringUtils.isBlank(savedCountryCode)) {
            String newCode = getDeviceCountry();
            if (TextUtils.isEmpty(newCode)) {
                newCode = AndroidUtil.getCountryCode();
            }

            // Depends on cacheCountryCodes having run: with no code list every candidate fails and
            // the default is used. Example: system "gb" with list "gb;us;" applies "gb"; "xx"
            // applies "US" while defaultCountry is null.
            if (!isSupportedCountry(newCode)) {
                newCode = null;
            }


            if (StringUtils.isBlank(newCode)) {
                newCode = getDefaultCountry();
            }

            setCountryCode(newCode);
            if (cb != null) {
                cb.onComplete();
            }
            Logger2.debug("CountryManager", "init tempCountryCode: " + newCode);
          
        } else {
            // When mapping yields nothing, no code is applied here and the field stays null until
            // getCurrentCountryCode reads preferences.
            String newSavedCountryCode = CountryManagerUtil.INSTANCE.mapCountryToRegion(savedCountryCode);
            if (!TextUtils.isEmpty(newSavedCountryCode)) {
                setCountryCode(newSavedCountryCode);
                
                String newCountryName = getCountryName(newSavedCountryCode, AppContextHolder.getContext());
                updateCountryName(newCountryName);
            }
        }
    }

    /**
     * Hooks language changes: caches are cleared before the change so no stale names are served,
     * and the server list is fetched again after it.
     */
    public final void registerCountryChangeListener(Context context) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "1006108804"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "1006108804",
                    new Object[]{
                            CountryManager.this,

                            context
                    }
            );
            return;
        }

        CountryManagerUtil.INSTANCE.init(context, new CountryManagerUtil.CallFunction() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onBeforeLanguageChange() {
                 if (
                        InstrumentAPI.support(
                                $surgeonFlag,
                                "1784028270"
                        )
                        ) {
                    $surgeonFlag.surgeon$dispatch(
                            "1784028270",
                            new Object[]{
                                    this
                            }
                    );
                    return;
                }

                CountryManager.this.clearCountryCache();
            }

            @Override
            public void onAfterLanguageChange() {
                 if (
                        InstrumentAPI.support(
                                $surgeonFlag,
                                "330739043"
                        )
                        ) {
                    $surgeonFlag.surgeon$dispatch(
                            "330739043",
                            new Object[]{
                                    this
                            }
                    );
                    return;
                }

                CountryManager.this.fetchCountryListFromServer();
            }
        });
    }

    /**
     * Runs the startup sequence on the default priority pool with no callback, after registering
     * the hidden-region switch listener.
     */
    public void loadCountryDataAsync(final Context context) {
        if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "831535774"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "831535774",
                    new Object[]{
                            CountryManager.this,

                            context
                    }
            );
            return;
        }

        PriorityThreadPools.getDefaultPool().submit(new PriorityExecutor.Task2<Object>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Object call(PriorityExecutor.TaskContext2 tc) {
                if (
                        InstrumentAPI.support(
                                $surgeonFlag,
                                "-476605328"
                        )
                        ) {
                    return $surgeonFlag.surgeon$dispatch(
                            "-476605328",
                            new Object[]{
                                    this,

                                    tc
                            }
                    );
                }

                com.bralelix.common.util.CountryManager.registerJvSwitchListener();
                cacheCountryCodes(context);
                initCountryCode(null);
                registerCountryChangeListener(context);
                return null;
            }
        });
    }

    /**
     * Runs the startup sequence on the caller's thread; cb is called only when no code was saved.
     */
    public void init(Context context, final CountryInitCallback cb) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "256948303"
                )
                ) {
            $surgeonFlag.surgeon$dispatch(
                    "256948303",
                    new Object[]{
                            CountryManager.this,

                            context,
                            cb
                    }
            );
            return;
        }

        cacheCountryCodes(context);
        initCountryCode(cb);
        registerCountryChangeListener(context);
    }

    /**
     * Checks a code against the supported-code string by trimming, lowercasing with Locale.US and
     * searching for "code;". Example: " BR " becomes "br;" and matches in "ar;br;". A null code or
     * a missing code list gives false.
     */
    public boolean isSupportedCountry(String code) {
         if (
                InstrumentAPI.support(
                        $surgeonFlag,
                        "350504285"
                )
                ) {
            return (Boolean) $surgeonFlag.surgeon$dispatch(
                    "350504285",
                    new Object[]{
                            CountryManager.this,

                            code
                    }
            );
        }

        if( null == code ){
            return false ;
        }

       String localCountryCodes = getCountryCodeList() ;
        if( null == localCountryCodes ) {
            return false;
        }

        StringBuilder strBuffer = new StringBuilder();
        String lowerCaseCode = code.trim();

        if( null == lowerCaseCode ){
            return false ;
        }

        lowerCaseCode = lowerCaseCode.toLowerCase(Locale.US) ;

        if( null == lowerCaseCode ){
            return false ;
        }

        strBuffer.append(lowerCaseCode);
        strBuffer.append(";");
        // A substring search, so the match depends on the ";"-terminated format written by
        // cacheCountryCodes.
        boolean isCorrect = localCountryCodes.contains(strBuffer.toString()) ;

        return isCorrect;
    }
}
