/*
 * Holds one parsed ad: its media files and static resources, each walked by a cursor, plus error
 * URLs and impression URLs. It also holds tracking URLs grouped by key and event name, skip
 * tracking beans, and flags recording which tracking calls were already sent. Every collection
 * except the skip beans is created in the constructor and returned live by its getter, so callers
 * fill it through the add methods and read the same lists back. A null or empty key always
 * resolves to "[DEFAULT]", and lookups through the map helpers create the missing inner map or
 * list as a side effect. For any non-empty event name, the keyed URL getters therefore never
 * return null. reset() rewinds both cursors and clears the impression flag only.
 */
package com.teltenix.model;

import android.text.TextUtils;

import com.teltenix.net.bean.SkipTrackingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VASTAd {
	
	/**
	 * Stays "none" until setmAdtype replaces it.
	 */
	private String mAdtype="none";
    private final List<VASTMediaFile> mediaFiles;
    private final List<VASTStaticResource> staticResources;
    private final List<String> errors;
    private VASTMediaFile currentMediaFile;
    private VASTStaticResource currentStaticResource;
    /**
     * Impression URLs per ad key; a null or empty key is stored under DEFAULT_KEY.
     */
    private final Map<String, List<String>> mImpressionMap;
    /**
     * Outer key is the ad key, inner key is an event name such as "start" or "firstQuartile", and
     * the value is that event's URL list, deduplicated by addTrackingEvent.
     */
    private final Map<String, Map<String, List<String>>> mTrackingEventMap;
    private int creativeNetTimeout;
    private long expire;
    private int skipTimeout ;
    /**
     * One-shot flags the caller sets after firing each tracking group; reset() clears only
     * hasSendImpression, so the others survive a rewind.
     */
    private boolean hasSendStartTrackings = false;
    private boolean hasSendCompleteTrackings = false;
    private boolean hasSendFirstQuartileTrackings = false;
    private boolean hasSendMidpointTrackings = false;
    private boolean hasSendThirdQuartileTrackings = false;
    private boolean hasSendImpression = false;
    private boolean hasSendSkipeTrackings = false;
    private   int AdRollTime;
    private String adlosturl;
    private int duration;
    private String title;
    private String discription;
    private String adOrigin;
    private String action;
    private String vastTargetURI;
    private String adFrom = "mgtv";
    /**
     * Substituted for any null or empty key in every impression, tracking and skip-bean lookup.
     */
    private static final String DEFAULT_KEY = "[DEFAULT]";
    private VastAdButton mButtonObject;
    /**
     * Null until the first addTrackingEventBean call creates it, so getTrackingEventList(String)
     * must handle the null case.
     */
    private Map<String, List<SkipTrackingBean>> skipTrackingBeen ;
    private List<InteractItemInfo> mInteractItemInfos;
    private List<InteractItemInfo> mVastAdPres;




	public long getExpire() {
		return expire;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

    public int getSkipTimeout() {
        return skipTimeout;
    }

    public void setSkipTimeout(int skipTimeout) {
        this.skipTimeout = skipTimeout;
    }




    public String getmAdtype() {
		return mAdtype;
	}

	public void setmAdtype(String mAdtype) {
		this.mAdtype = mAdtype;

	}

    /**
     * Clearing both cursors makes the next getNext or getCurrent call start again from index 0.
     */
    public void reset() {
        currentMediaFile = null;
        currentStaticResource = null;
        hasSendImpression = false;
    }

    public List<InteractItemInfo> getInteractItemInfos() {
        return mInteractItemInfos;
    }

    public void setInteractItemInfos(List<InteractItemInfo> mInteractItemInfos) {
        this.mInteractItemInfos = mInteractItemInfos;
    }

    public List<InteractItemInfo> getVastAdPres() {
        return mVastAdPres;
    }

    public void setVastAdPres(List<InteractItemInfo> mVastAdPres) {
        this.mVastAdPres = mVastAdPres;
    }
    public VastAdButton getButtonObject() {
        return mButtonObject;
    }

    public void setButtonObject(VastAdButton mButtonObject) {
        this.mButtonObject = mButtonObject;
    }

    public String getVastTargetURI() {
        return vastTargetURI;
    }

    public void setVastTargetURI(String vastTargetURI) {
        this.vastTargetURI = vastTargetURI;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(String adFrom) {
        this.adFrom = adFrom;
    }

    /**
     * All lists and maps are created here and never reassigned, so the null-map checks in the
     * helpers never fire for these fields.
     */
    public VASTAd() {
        this.mediaFiles = new ArrayList<VASTMediaFile>();
        this.staticResources = new ArrayList<VASTStaticResource>();
        this.errors = new ArrayList<String>();
        this.mImpressionMap = new HashMap<String, List<String>>();
        this.mTrackingEventMap = new HashMap<String, Map<String, List<String>>>();
    }
    public List<VASTMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public List<VASTStaticResource> getStaticResources() {
        return staticResources;
    }

    public List<String> getErrors() {
        return errors;
    }
    /**
     * Passing null selects the DEFAULT_KEY entry.
     */
    public List<String> getImpression(){
        return getImpression(null);
    }
    /**
     * Missing keys get a new empty list stored in the map, so the result is never null and adding
     * to it changes this ad.
     */
    public List<String> getImpression(String key){
    	return getListFromMap(mImpressionMap,key);
    }
    
    public List<String> getTrackingEventStart(){
    	return getTrackingEventStart(null);
    }
    
    /**
     * The event name becomes the inner map key; even a read leaves an empty entry behind for this
     * key and event.
     */
    public List<String> getTrackingEventStart(String key){
    	return getTrackingEventList(key, "start");
    }
    
    public List<String> getTrackingEventFirst(){
    	return getTrackingEventFirst(null);
    }
    
    public List<String> getTrackingEventFirst(String key){
    	return getTrackingEventList(key, "firstQuartile");
    }


    public List<String> getTrackingEventMute(){
    	return getTrackingEventMute(null);
    }
    
    public List<String> getTrackingEventMute(String key){
    	return getTrackingEventList(key, "mute");
    }

    public List<String> getTrackingEventUnMute(){
        return getTrackingEventUnMute(null);
    }

    public List<String> getTrackingEventUnMute(String key){
        return getTrackingEventList(key, "unmute");
    }
    public int getAdRollTime() {
        return AdRollTime;
    }

    public void setAdRollTime(int adRollTime) {
        this.AdRollTime = adRollTime;
    }
  
    public List<String> getTrackingEventFullScreen(){
    	return getTrackingEventFullScreen(null);
    }
    
    public List<String> getTrackingEventFullScreen(String key){
    	return getTrackingEventList(key, "full");
    }
    /**
     * Only keyed forms exist for landClose, landClick and skip, but a null key still resolves to
     * DEFAULT_KEY.
     */
    public List<String> getTrackingEventLandclose(String key){
    	return getTrackingEventList(key, "landClose");
    }
    public List<String> getTrackingEventlandClick(String key){
    	return getTrackingEventList(key, "landClick");
    }
    public List<String> getTrackingEventSkip(String key){
    	return getTrackingEventList(key, "skip");
    }
    
    public List<String> getTrackingEventMid(){
    	return getTrackingEventMid(null);
    }
    
    public List<String> getTrackingEventMid(String key){
    	return getTrackingEventList(key, "midpoint");
    }


    public List<String> getTrackingEventThird(){
    	return getTrackingEventThird(null);
    }
    
    public List<String> getTrackingEventThird(String key){
    	return getTrackingEventList(key, "thirdQuartile");
    }
    
    public List<String> getTrackingEventComplete(){
    	return getTrackingEventComplete(null);
    }
    
    public List<String> getTrackingEventComplete(String key){
    	return getTrackingEventList(key, "complete");
    }
    
    public List<String> getTrackingEventClose(){
    	return getTrackingEventClose(null);
    }
    
    public List<String> getTrackingEventClose(String key){
    	return getTrackingEventList(key, "close");
    }
    
    public int getCreativeNetTimeout() {
		return creativeNetTimeout;
	}
  
	public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    /**
     * Advances the media cursor and returns the new current file, or null past the end. With files
     * [A,B,C], calls return A, B, C, then null. Later calls stay null because the cursor remains
     * on C until reset() runs.
     */
    public VASTMediaFile getNextMediaFile() {
        VASTMediaFile result = null;
        if (mediaFiles.isEmpty()) {
            result = null;
        } else if (currentMediaFile == null) {
            currentMediaFile = mediaFiles.get(0);
            result = currentMediaFile;
        } else {
            // index holds the list size, so index - 1 is the position of the last file.
            int index = mediaFiles.size();
            // Matching uses equals, so an element equal to the last one ends the walk early. With
            // [A,B,A'] where A equals A', the second call already returns null.
            if (currentMediaFile.equals(mediaFiles.get(index - 1))) {
                result = null;
            } else {
                // The last position is handled above, so the scan stops before it. If the cursor's
                // file is no longer in the list, nothing matches and null is returned without
                // moving the cursor.
                for (int i = 0; i < index - 1; i++) {
                    if (currentMediaFile.equals(mediaFiles.get(i))) {
                        currentMediaFile = mediaFiles.get(i + 1);
                        result = currentMediaFile;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Unlike a plain getter, this sets the cursor to the first file when unset. Calling it before
     * getNextMediaFile means the next call returns the second file: with [A,B], current gives A
     * and then next gives B.
     */
    public VASTMediaFile getCurrentMediaFile() {
    	VASTMediaFile result = null;
        if (mediaFiles.isEmpty()) {
            result = null;
        } else if (currentMediaFile == null) {
            currentMediaFile = mediaFiles.get(0);
            result = currentMediaFile;
        } else {
        	result = currentMediaFile;
        }
        return result;
    }

    /**
     * Same cursor walk as getNextMediaFile but over static resources, with the same equals-based
     * matching and null past the end.
     */
    public VASTStaticResource getNextStaticResource() {
        VASTStaticResource result = null;
        if (staticResources.isEmpty()) {
            result = null;
        } else if (currentStaticResource == null) {
            currentStaticResource = staticResources.get(0);
            result = currentStaticResource;
        } else {
            int index = staticResources.size();
            if (currentStaticResource.equals(staticResources.get(index - 1))) {
                result = null;
            } else {
                for (int i = 0; i < index - 1; i++) {
                    if (currentStaticResource.equals(staticResources.get(i))) {
                        currentStaticResource = staticResources.get(i + 1);
                        result = currentStaticResource;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Initialises the static cursor to the first resource if unset, which shifts what
     * getNextStaticResource returns next.
     */
    public VASTStaticResource getCurrentStaticResource() {
    	VASTStaticResource result = null;
        if (staticResources.isEmpty()) {
        	result = null;
        } else if (currentStaticResource == null) {
        	currentStaticResource = staticResources.get(0);
        	result = currentStaticResource;
        } else {
        	result = currentStaticResource;
        }
        return result;
    }
    
    /**
     * Rewinds only the static resource cursor; the media cursor and the flags are untouched.
     */
    public void resetStaticResource() {
    	currentStaticResource = null;
    }
    
    /**
     * Backs hasFireImpressions; reset() also sets this flag back to false.
     */
    public void setHasFireImpressions(boolean bool) {
    	hasSendImpression = bool;
    }
    
    public boolean hasFireImpressions() {
    	return hasSendImpression;
    }
    
    public boolean hasSendStartTrackings() {
        return hasSendStartTrackings;
    }
    
    public void setHasSendStartTrackings(boolean bool) {
    	hasSendStartTrackings = bool;
    }

    public boolean hasSendCompleteTrackings() {
        return hasSendCompleteTrackings;
    }
    
    public void setHasSendCompleteTrackings(boolean bool) {
    	 hasSendCompleteTrackings = bool;
    }
    
    public boolean hasSendFirstQuartileTrackings() {
    	return hasSendFirstQuartileTrackings;
    }
    
    public void setHasSendfirstQuartileTrackings(boolean bool) {
    	 hasSendFirstQuartileTrackings = bool;
    }
    
    /**
     * Sets the flag read by hasSendSkipeTrackings.
     */
    public void setHasSkipTrackings(boolean bool){
       hasSendSkipeTrackings = bool;
    }
    
    public boolean hasSendSkipeTrackings(){
    	return hasSendSkipeTrackings;
    }
    
    public boolean hasSendMidpointTrackings() {
    	return hasSendMidpointTrackings;
    }
    
    public void setHasSendMidpointTrackings(boolean bool) {
    	hasSendMidpointTrackings = bool;
    }
    
    public boolean hasSendThirdQuartileTrackings() {
    	return hasSendThirdQuartileTrackings;
    }
    
    public void setHasSendThirdQuartileTrackings(boolean bool) {
    	    hasSendThirdQuartileTrackings = bool;
    }
    
    public void addMediafile(VASTMediaFile mediaFile) {
        mediaFiles.add(mediaFile);
    }

  
    
    public void addStaticResource(VASTStaticResource staticResource) {
        staticResources.add(staticResource);
    }

    public void addError(String error) {
        errors.add(error);
    }


    /**
     * Resolves the list through getTrackingEventList, so an empty event name yields null and
     * nothing is stored. The same URL is kept once per key and event, but the URL itself is not
     * checked for emptiness, unlike in addImpression.
     */
    public void addTrackingEvent(String key, String event, String url) {
    	List<String> list = getTrackingEventList(key, event);
        if (list != null && !list.contains(url)) {
        	list.add(url);
        }
    }


    /**
     * Empty or null URLs are dropped before lookup, so they neither create a key entry nor enter
     * the list.
     */
    public void addImpression(String key, String url) {
        if(!TextUtils.isEmpty(url)){
	    	List<String> list = getListFromMap(mImpressionMap, key);
	        if (list != null && !list.contains(url)) {
	        	list.add(url);
	        }
        }
    }
    
    /**
     * Read-only check: unlike getImpression it creates no entry, and an absent key counts as
     * empty.
     */
    public boolean isImpressionEmpty(String key) {
    	return isListEmpty(mImpressionMap, key);
    }
    

    /**
     * Returns null only when event is empty; otherwise the key defaults and both map levels are
     * created on demand.
     */
    protected final List<String> getTrackingEventList(String key, String event) {
    	List<String> list = null;
        if (!TextUtils.isEmpty(event)) {
        	if(TextUtils.isEmpty(key)){
        		key = DEFAULT_KEY;
        	}
        	Map<String, List<String>> eventMap = getMapFromMap(mTrackingEventMap, key);
            if (eventMap != null) {
                list = getListFromMap(eventMap, event);
            }
        }
        return list;
    }
    
    /**
     * Creates and stores an empty inner event map on a miss, so repeated calls for the same key
     * return the same map.
     */
    private Map<String, List<String>> getMapFromMap(Map<String, Map<String, List<String>>> map, String key) {
    	if (map == null){
    		return null;
    	}
    	if(TextUtils.isEmpty(key)){
    		key = DEFAULT_KEY;
    	}
    	Map<String, List<String>> eventMap = map.get(key);
        if (eventMap == null) {
        	eventMap = new HashMap<String, List<String>>();
        	map.put(key, eventMap);
        }

        return eventMap;
    }
    
    /**
     * Same create-on-miss rule as getMapFromMap, one level down, mapping a key to its URL list.
     */
    private List<String> getListFromMap(Map<String, List<String>> map, String key) {
    	if (map == null){
    		return null;
    	}
    	if(TextUtils.isEmpty(key)){
    		key = DEFAULT_KEY;
    	}
    	List<String> list =  map.get(key);
        if (list == null) {
        	list = new ArrayList<String>();
        	map.put(key, list);
        }

        return list;
    }
    
    /**
     * A null map, an empty map, a missing key and an empty list all report true.
     */
    private boolean isListEmpty(Map<String, List<String>> map, String key) {
    	if (map == null || map.isEmpty()){
    		return true;
    	}
    	if(TextUtils.isEmpty(key)){
    		key = DEFAULT_KEY;
    	}
    	List<String> list =  map.get(key);
        if (list == null || list.isEmpty()) {
        	return true;
        }

        return false;
    }

    public String getAdlosturl() {
        return adlosturl;
    }

    public void setAdlosturl(String adlosturl) {
        this.adlosturl = adlosturl;
    }

    /**
     * Creates the bean map on first use. Beans are appended with no duplicate check, unlike the
     * URL lists.
     */
    public void addTrackingEventBean(String key, SkipTrackingBean bean) {
        if (skipTrackingBeen==null){
            skipTrackingBeen = new HashMap<>();
        }
        if (key==null||TextUtils.isEmpty(key)){
            key  = DEFAULT_KEY;
        }
        List<SkipTrackingBean> bs = skipTrackingBeen.get(key);
        if (bs==null){
            bs = new ArrayList<>();
            skipTrackingBeen.put(key,bs);
        }
        bs.add(bean);
    }
    /**
     * Shares the name of the URL lookup but takes one argument and returns skip beans. It returns
     * null when no bean was ever added or none exists under the resolved key, and it never creates
     * an entry.
     */
    public final List<SkipTrackingBean> getTrackingEventList(String key) {
        List<SkipTrackingBean > list = null;
        if(TextUtils.isEmpty(key)){
            key = DEFAULT_KEY;
        }
        // No skip tracking beans have been added yet
        if (skipTrackingBeen == null) {
            return null;
        }
        // The map's own value is returned, so changes to the list show up in later lookups.
        list = skipTrackingBeen. get(key);
        return list==null?null:list;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAdOrigin() {
        return adOrigin;
    }

    public void setAdOrigin(String adOrigin) {
        this.adOrigin = adOrigin;
    }
}
