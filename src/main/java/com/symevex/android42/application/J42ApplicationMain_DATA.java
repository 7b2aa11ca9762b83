/*
 * Keeps an app's persistent state in two serializable records, a settings record and an analytics
 * record, plus named values stored through AppUtils preferences in the file named by
 * configFileName. The context constructor seeds the remote-config defaults from ConfigDefault,
 * then restoreState loads both records and creates and stores empty ones when they are absent; the
 * analytics setters can later push the analytics record back through saveState. As an
 * Externalizable, writeExternal and readExternal stream the subclass data first and then the same
 * records, under one static lock. The hint methods limit how often a hint shows by keeping
 * counters and timestamps in settings records stored as preferences.
 */
package com.symevex.android42.application;

import android.content.Context;

import androidx.annotation.Keep;

import app.diagnostics.DebugLogger;
import app.ui.dialog.Marker;
import app.util.AppUtils;
import ui.toast.LatchHolder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
abstract public class J42ApplicationMain_DATA implements Externalizable {
  /**
   * Static, so one lock covers readExternal and writeExternal of every instance of every subclass,
   * and a read and a write never interleave.
   */
  private static final Object mutex = new Object();
  private static final long serialVersionUID = 202104121433L;

  /**
   * Preference file name passed to AppUtils on every property load and store; it is null after the
   * no-argument constructor until readExternal restores it.
   */
  private String configFileName;

  public Marker developerMessagesInfo;
  // The gate allows a second thread to wait for the developerMessagesInfo
  public LatchHolder developerMessagesThreadGate = new LatchHolder(1);

  private boolean isConsentFormAvailable = false;
  /**
   * Held as a plain Object; this class only stores and returns it.
   */
  private Object  endUserConsentHandler = null;

  /**
   * Defaults keyed by ConfigDefault constant names, filled by the context constructor;
   * readExternal swaps in the streamed map.
   */
  private Map<String, Object > remoteConfigDefaults = new HashMap<>();

  /**
   * Settings record holding the typed value caches read by getBoolean and its siblings.
   * restoreState and readExternal replace the whole object, so a reference taken earlier may no
   * longer be the live one.
   */
  private D_00 settingsData   = new D_00();
  /**
   * Analytics record holding counters, string tallies and developer-message states; saveState
   * persists this record alone.
   */
  private D_01 analyticsData = new D_01();

  static private int instanceCounter = 0;

  /**
   * configFileName must be set before restoreState, because restoreState reads and writes
   * preferences in that file. The fixed entry goes in before the enum loop, so an enum constant
   * with the same name would overwrite it.
   */
  public J42ApplicationMain_DATA(final Context context, String configFileName) {
    this.configFileName = configFileName;
    remoteConfigDefaults.put("dummyKey", "dummyValue");
    for (ConfigDefault value : ConfigDefault.values()) {
      remoteConfigDefaults.put(value.name(), value.value);
    }
    restoreState(context,"CTOR", "CTOR");
  }

  /**
   * Externalizable needs this public no-argument constructor to rebuild the object before
   * readExternal. It loads nothing: readExternal brings back configFileName and
   * remoteConfigDefaults.
   */
  public J42ApplicationMain_DATA() {
    // remoteConfigDefaults stays the empty map from its initializer, and both records stay new and
    // empty, until readExternal runs.
    this.configFileName = null;
  }

  /**
   * Finds the public constructor matching types by reflection and invokes it with args. Any
   * failure, such as no matching constructor or a constructor that throws, is logged and gives
   * null.
   */
  public static <T> T createInstance_OLD(Class<T> cls, Class<?>[] types, Object[] args) {
    T result = null;
    try {
      result = cls.getConstructor(types).newInstance(args);
    } catch (Exception e) {
      DebugLogger.logException(e);
    }
    return result;
  }

  /**
   * Same reflective build as createInstance_OLD, but the cast sits inside the try, so a class that
   * is not a J42ApplicationMain_DATA also ends in a logged null rather than a thrown exception.
   */
  public static J42ApplicationMain_DATA createInstance(Class<?> cls, Class<?>[] types, Object[] args) {
    J42ApplicationMain_DATA result = null;
    try {
      result = (J42ApplicationMain_DATA) cls.getConstructor(types).newInstance(args);
    } catch (Exception e) {
      DebugLogger.logException(e);
    }
    return result;
  }


  /**
   * Subclass hook called first inside readExternal's lock. It must consume exactly what
   * app_writeExternal wrote, or every later readObject falls out of step with the stream.
   */
  public abstract void app_readExternal(ObjectInput in);

  /**
   * Called first in writeExternal, before the base records, under the same lock.
   */
  public abstract void app_writeExternal(ObjectOutput out);


  /**
   * Must read in exactly the order writeExternal writes: subclass data, then settings, then
   * analytics, then the config file name and the remote-config defaults. A part that fails to read is replaced by a new default object instead of ending the
   * read.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void readExternal(ObjectInput in) {
    synchronized (mutex) {
      app_readExternal(in);
      try {
        settingsData  = (D_00)  in.readObject();
      }
      catch (Exception e) {
        settingsData = new D_00();
        e.printStackTrace();
      }
      try {
        analyticsData = (D_01) in.readObject();
      }
      catch (Exception e) {
        analyticsData = new D_01();
        e.printStackTrace();
      }
      // Both values are read in one try. If reading the name fails, the map is not read, and both
      // keep their earlier values: a null name and the empty map for an object built by the
      // no-argument constructor.
      try {
        configFileName = (String) in.readObject();
        remoteConfigDefaults = (Map<String, Object>) in.readObject();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  @SuppressWarnings("unchecked")
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    synchronized (mutex) {
      // This write order is the contract readExternal mirrors. IOException is not caught here, so
      // a failed write reaches the caller.
      app_writeExternal(out);
      out.writeObject(settingsData);
      out.writeObject(analyticsData);
      out.writeObject(configFileName);
      out.writeObject(remoteConfigDefaults);
    }
  }


/****************************************************************************************
*
*    Configuration Settings Test Support
*
*///***************************************************************************************

  /**
   * Default values must always be sent as strings
   */
  public enum ConfigDefault {
    CURRENT_VERSION("0"),

    APPLICATION_NAME("J42DA0055E: App config fault."),
    EMAIL_TO_FEATURE("support@vendor.example"),
    EMAIL_TO_PROBLEM("support@vendor.example"),
    BIRTH_YEAR("2017"),
    BIRTH_MONTH("0"),
    BIRTH_DAY("1"),
    TOP_AREA_MESSAGE(""),

    RED_BALL_MESSAGE("There are no new messages. Try again later."),

    SPARE_01("01"),
    SPARE_02("03"),

    HELP_TEXT(""),
    MESSAGES(""),

    AD_TYPE("HOUSE"),
    FEATURE_TEST_NLS("false");

    /**
     * Copied unchanged into remoteConfigDefaults under the constant's name().
     */
    public String value;
    ConfigDefault(String value) {
      this.value = value;
    }
  }

  /**
   * Returns the live map, not a copy, so a caller's changes appear in later writeExternal output.
   */
  public Map<String, Object> getRemoteConfigDefaults() {
    return remoteConfigDefaults;
  }

/****************************************************************************************
*
*    Save Restore State Settings
*
*///***************************************************************************************

  /**
   * These methods save and retrieve persistent data that is saved between application stops and restarts.
   */
  private <T extends Serializable> void  putProperty( final Context context, PropertyKey key, final T value ) {
    // The key is the enum constant's name, so PropertyKey.D_01 and the string "D_01" passed to the
    // public overload reach the same stored value.
    AppUtils.storePreference(context, configFileName, key.name(), value);
  }
  private <T extends Serializable> T     getProperty( final Context context, PropertyKey key ) {
    return  AppUtils.loadPreference(context, configFileName, key.name());
  }

  /**
   * Stores only the analytics record under the D_01 key; settings changes are not written here.
   */
  public void                        saveState( final Context context,  final String callerId, final String savingObjectId ) {
    putProperty(context, PropertyKey.D_01, analyticsData);
  }

  /**
   * Each missing record is created and stored at once, so the next restore finds it; the loaded
   * records then replace the in-memory ones. On a first run both loads give null and two empty
   * records are written.
   */
  public void                        restoreState( final Context context, final String callerId, final String objectId ) {
    D_00 retrievedSettings = getProperty(context, PropertyKey.D_00);
    if (retrievedSettings == null) {
      retrievedSettings = new D_00();
      putProperty(context, PropertyKey.D_00, retrievedSettings);
    }
    this.settingsData = retrievedSettings;

    D_01 retrievedAnalytics = getProperty(context, PropertyKey.D_01);
    if (retrievedAnalytics == null) {
      retrievedAnalytics = new D_01();
      putProperty(context, PropertyKey.D_01, retrievedAnalytics);
    }
    this.analyticsData = retrievedAnalytics;
  }

/****************************************************************************************
*
*    Use properties to save other property values
*
*///***************************************************************************************
  public boolean getPropertyBoolean( Context context, String propertyName, boolean defaultValue ) {
    // A value that is absent or of another type gives defaultValue. For example, an Integer 5
    // stored under the name and read with getPropertyLong returns defaultValue, not 5.
    Object value = getProperty(context, propertyName);
    return (value instanceof Boolean) ? (Boolean) value : defaultValue;
  }

  public int getPropertyInteger( Context context, String propertyName, int defaultValue ) {
    Object value = getProperty(context, propertyName);
    return (value instanceof Integer) ? (Integer) value : defaultValue;
  }

  public long getPropertyLong( Context context, String propertyName, long defaultValue ) {
    Object value = getProperty(context, propertyName);
    return (value instanceof Long) ? (Long) value : defaultValue;
  }

  public <T extends Serializable> void     putProperty( Context context, String propertyName, final T value ) {
    AppUtils.storePreference(context, configFileName, propertyName, value);
  }

  public <T extends Serializable> T        getProperty( final Context context, String propertyName ) {
    return AppUtils.loadPreference(context, configFileName, propertyName);
  }

  public boolean getColorChangeState(Context context) {
    Boolean value = AppUtils.loadPreference(context, configFileName, PropertyKey.COLOR_STATE_CHANGE.name());
    // An absent key reads as false; getColorIsDarkGradient does the same and getColorIndex reads
    // an absent key as 0.
    return (value == null) ? false : value.booleanValue();
  }

  public void putColorChangeState(Context context, boolean value) {
    AppUtils.storePreference(context, configFileName, PropertyKey.COLOR_STATE_CHANGE.name(), value );
  }

  public boolean getColorIsDarkGradient(Context context) {
    Boolean value = AppUtils.loadPreference(context, configFileName, PropertyKey.COLOR_IS_DARK_GRADIENT.name());
    return (value == null) ? false : value.booleanValue();
  }

  public void putColorIsDarkGradient(Context context, boolean value) {
    AppUtils.storePreference(context, configFileName, PropertyKey.COLOR_IS_DARK_GRADIENT.name(), value );
  }

  public int getColorIndex(Context context) {
    Integer value = AppUtils.loadPreference(context, configFileName, PropertyKey.COLOR_INDEX.name());
    return (value == null) ? 0 : value.intValue();
  }

  public void putColorIndex(Context context, int value) {
    AppUtils.storePreference(context, configFileName, PropertyKey.COLOR_INDEX.name(), value );
  }

  //&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&

  // Constant names are used as preference keys
  public enum PropertyKey {
    COLOR_INDEX,
    COLOR_STATE_CHANGE,
    D_00,
    D_01,
    /**
     * Prefix only: isHintNeeded joins it with each hint name, giving keys such as HINT_welcome.
     */
    HINT_,
    STOP_HINTS,
    /**
     * Counter raised by resetHints; any change to it makes every stored hint record start over on
     * its next check.
     */
    RESET_HINTS,
    COLOR_IS_DARK_GRADIENT,
  }

/****************************************************************************************
*
*    Database
*
*///***************************************************************************************

  public boolean getBoolean( String name, boolean defaultValue ) {
    // Reads the settings record's cache; a missing name, or a null stored under it, yields
    // defaultValue.
    Object value = settingsData.dataBoolean.get(name);
    return (value instanceof Boolean) ? (Boolean) value : defaultValue;
  }

  public int getInteger( String name, int defaultValue ) {
    Object value = settingsData.dataInteger.get(name);
    return (value instanceof Integer) ? (Integer) value: defaultValue;
  }

  public long getLong( String name, long defaultValue ) {
    Object value = settingsData.dataLong.get(name);
    return (value instanceof Long) ? (Long) value : defaultValue;
  }

  public String getString( String name, String defaultValue ) {
    Object value = settingsData.dataString.get(name);
    return (value instanceof String) ? (String) value : defaultValue;
  }

/****************************************************************************************
*
*    J42  Support
*
*///***************************************************************************************
  public boolean getIsConsentFormAvailable() {
    return isConsentFormAvailable;
  }
  public void setIsConsentFormAvailable(boolean isAvailable) {
    this.isConsentFormAvailable = isAvailable;
  }

  public Object getEndUserConsentHandler() {
    return endUserConsentHandler;
  }

  public void setEndUserConsentHandler(Object endUserConsentHandler) {
    this.endUserConsentHandler = endUserConsentHandler;
  }

  /**
   * Developer message states: an absent id means new, true means viewed and false means deleted.
   */
  private Map<Long, Boolean> getDevelopmentMessageIds() {
    return analyticsData.developmentMessageIds;
  }
  public boolean _isDeveloperMessageNew(Long id) {
    return (!getDevelopmentMessageIds().containsKey(id));
  }
  /**
   * False for both unseen and deleted messages; only an explicit viewed mark gives true.
   */
  public boolean _isDeveloperMessageViewed(Long id) {
    Boolean value = getDevelopmentMessageIds().get(id);
    return (value == null) ? false : value.booleanValue();
  }

  /**
   * Deleting keeps the id as false, so a deleted message is not reported as new again. The change
   * stays in memory until saveState.
   */
  public void _setDeveloperMessageDeleted(final Long id) {
    analyticsData.developmentMessageIds.put(id, false);
  }

  public void _setDeveloperMessageViewed(final Long id) {
    analyticsData.developmentMessageIds.put(id, true);
  }

/****************************************************************************************
*
*    Meta Data Support
*
*///***************************************************************************************

  public boolean isDrawerHintNeeded( final Context context ) {
    // Reads the settings record from preferences, not the settingsData field, and writes it back
    // after each check. Every call moves hintLastMS to now, so the 12-hour window counts from the
    // latest check.
    boolean isNeeded = true;

    long hintResetDelayMS = 43200000L; // 12 hours
    D_00 settings = getProperty(context, PropertyKey.D_00);

    boolean isExpired = System.currentTimeMillis() - settings.hintLastMS > hintResetDelayMS;

    settings.hintLastMS = System.currentTimeMillis();

    // Trace within one window: the expiring call shows and sets the count to 0, the next two calls
    // see 0 and 1 and show, and the call that sees 2 returns false, giving three hints per window.
    if (isExpired) {
      settings.hintCount = 0;
    }
    else if (settings.hintCount++ >= 2) {
      isNeeded = false;
    }

    putProperty(context, PropertyKey.D_00, settings);
    return isNeeded;
  }

  public boolean isHintNeeded(final Context context, boolean force,
                          String name, int numberPerRate, long rateDelayMS, int maxHints )
  {
    // When the stop flag is set, the method returns false before anything is updated, unless force
    // is true.
    Object o1 = getProperty(context, PropertyKey.STOP_HINTS);
    if (o1 instanceof Boolean) {
      if (!force && (Boolean) o1) return false;
    }
    Object o2 = getProperty(context, PropertyKey.RESET_HINTS);
    // Current reset counter; a missing value counts as 0.
    int resets = 0;
    if (o2 instanceof Integer) {
      resets = (int) o2;
    }

    boolean isNeeded = true;

    // Each hint name has its own record, a D_00 stored under the key HINT_ plus the name.
    name = PropertyKey.HINT_ + name;
    D_00 settings = (D_00) getProperty(context, name);
    if (settings == null) settings = new D_00();

    // Any change in the caller's limits, or a reset since the record was stored, starts the record
    // over. Setting hintLastMS to 0 makes the next check treat the window as expired, which also
    // clears hintCount.
    if (settings.maxAllTimeHints != maxHints ||
      settings.rateMS != rateDelayMS ||
      settings.count != numberPerRate ||
      settings.refCount != resets
      )
    {
      settings.maxAllTimeHints = maxHints;
      settings.hintCountAllTime = 0;
      settings.hintLastMS = 0;
      settings.rateMS = rateDelayMS;
      settings.count = numberPerRate;
      settings.refCount = resets;
    }

    // Example with numberPerRate 2 and maxHints 3: the first call shows (all-time 1); a second
    // inside the window reaches hintCount 1 and shows (all-time 2); a third reaches hintCount 2
    // and is refused. After the window the count restarts and the next call shows (all-time 3);
    // every later call pushes the all-time total past 3 and is refused.
    if (System.currentTimeMillis() - settings.hintLastMS > rateDelayMS) {
      isNeeded = true;
      settings.hintCount = 0;
      settings.hintCountAllTime += 1;
    }
    else {
      // Refused calls inside the window still raise hintCount but not the all-time total.
      if (++settings.hintCount >= numberPerRate) {
        isNeeded = false;
      }
      else {
        settings.hintCountAllTime += 1;
      }
    }

    if (settings.hintCountAllTime > settings.maxAllTimeHints) {
      isNeeded = false;
    }
    // Updated on every call that reaches this point, so the rate window slides forward from the
    // latest check.
    settings.hintLastMS = System.currentTimeMillis();
    putProperty(context, name, settings);
    return isNeeded;
  }


  /**
   * Clears the stop flag and raises the reset counter; the first reset of a missing counter stores
   * 1. Each hint record then finds its refCount different on its next check and starts over.
   */
  public void resetHints( final Context context ) {
    putProperty(context, PropertyKey.STOP_HINTS, false);

    Object o2 = getProperty(context, PropertyKey.RESET_HINTS);
    int resets = 0;
    if (o2 instanceof Integer) {
      resets = (int) o2;
    }
    resets = resets + 1;
    putProperty(context, PropertyKey.RESET_HINTS, resets);
  }

  public void stopHints( final Context context ) {
    putProperty(context, PropertyKey.STOP_HINTS, true);
  }

  /**
   * The getters return the analytics record's maps themselves, not copies; edits made through them
   * are persisted by the next saveState.
   */
  public HashMap<String, Long>                 getJ42MetaDataCounters() {
    return analyticsData.j42MetaDataCounters;
  }
  public HashMap<String, Map<String, Long>>    getJ42MetaDataStrings() {
    return analyticsData.j42MetaDataStrings;
  }

  /**
   * Replaces the map. With save false the change lives only in memory until a later saveState or
   * writeExternal.
   */
  public void  putJ42MetaDataCounters(final Context context, final   HashMap<String, Long> counters, boolean save) {
    analyticsData.j42MetaDataCounters  = counters;
    if (save) saveState(context, "putJ42MetaDataCounters", "J42ApplicationMain_DATA");
  }
  public void  putJ42MetaDataStrings(final Context context, final   HashMap<String, Map<String, Long>> strings, boolean save) {
    analyticsData.j42MetaDataStrings  = strings;
    if (save) saveState(context, "putJ42MetaDataStrings", "J42ApplicationMain_DATA");
  }

/****************************************************************************************
*
*    Common Data Support
*
*///***************************************************************************************
  public HashMap<String, Long>                             getJ42CommonDataCounters() {
    return analyticsData.j42CommonDataCounters;
  }
  public HashMap<String, Map<String, Long>>                getJ42CommonDataStrings() {
    return analyticsData.j42CommonDataStrings;
  }

  public void  putJ42CommonDataCounters(final Context context, final   HashMap<String, Long> counters, boolean save) {
    analyticsData.j42CommonDataCounters  = counters;
    if (save) saveState(context, "putJ42CommonDataCounters", "J42ApplicationMain_DATA");
  }
  public void  putJ42CommonDataStrings(final Context context, final   HashMap<String, Map<String, Long>> strings, boolean save) {
    analyticsData.j42CommonDataStrings  = strings;
    if (save) saveState(context, "putJ42CommonDataStrings", "J42ApplicationMain_DATA");
  }

/****************************************************************************************
*
*    Debug Data Support
*
*///***************************************************************************************
  public HashMap<String, Long>                             getJ42DebugDataCounters() {
    return analyticsData.j42DebugDataCounters;
  }
  public HashMap<String, Map<String, Long>>                getJ42DebugDataStrings() {
    return analyticsData.j42DebugDataStrings;
  }

  public void  putJ42DebugDataCounters(final Context context, final   HashMap<String, Long> counters, boolean save) {
    analyticsData.j42DebugDataCounters  = counters;
    if (save) saveState(context, "putJ42DebugDataCounters", "J42ApplicationMain_DATA");
  }
  public void  putJ42DebugDataStrings(final Context context, final   HashMap<String, Map<String, Long>> strings, boolean save) {
    analyticsData.j42DebugDataStrings  = strings;
    if (save) saveState(context, "putJ42DebugDataStrings", "J42ApplicationMain_DATA");
  }

  public void dumpMetaData(String className, String name, String value) {
    // Logs meta and common data only, not debug data. Each line starts with className:name:value,
    // and i numbers the entries within each map.
    String prefix = className +":"+ name + ":"+ value;
    int i = 0;

    for (Map.Entry<String, Long> entry : analyticsData.j42MetaDataCounters.entrySet()) {
      DebugLogger.logPlain(prefix + " qaz " + i + " MetaData Counter Key:" + entry.getKey() + " Value:" + entry.getValue());
      i++;
    }

    i = 0;
    for (Map.Entry<String, Map<String, Long>> entry : analyticsData.j42MetaDataStrings.entrySet()) {
      DebugLogger.logPlain(prefix + " qaz " + i + " MetaData Strings Key:" + entry.getKey());

      for (Map.Entry<String, Long> entru : entry.getValue().entrySet()) {
       DebugLogger.logPlain(prefix + "     qaz MetaData String Count Key:" + entru.getKey() + " Value:" + entru.getValue());
      }
      i++;
    }

    i = 0;
    for (Map.Entry<String, Long> entry : analyticsData.j42CommonDataCounters.entrySet()) {
      DebugLogger.logPlain(prefix + " qaz " + i + " CommonData Counter Key:" + entry.getKey() + " Value:" + entry.getValue());
      i++;
    }
    i=0;

    for (Map.Entry<String, Map<String, Long>> entry : analyticsData.j42CommonDataStrings.entrySet()) {
      DebugLogger.logPlain(prefix + " qaz " + i + " CommonData Strings Key:" + entry.getKey());
      for (Map.Entry<String, Long> entru : entry.getValue().entrySet()) {
        DebugLogger.logPlain(prefix + "     qaz CommonData String Count Key:" + entru.getKey() + " Value:" + entru.getValue());
      }
      i++;
    }
  }

/****************************************************************************************
*
*    Data Structures
*
*///***************************************************************************************

  @Keep
  static public class D_00 implements Serializable {
    /**
     * Serves two roles: the app-wide settings record, with its value caches and drawer-hint
     * fields, and, under HINT_ keys, a per-hint record that uses the remaining counters and
     * limits.
     */
    private static final long serialVersionUID = 202104121435L;

    private int version = 0;

    /**
     * Creation time in milliseconds.
     */
    private long dataId = System.currentTimeMillis();

    // Client Data Cache
    public HashMap<String, Boolean>    dataBoolean = new HashMap<>();
    public HashMap<String, Integer>    dataInteger = new HashMap<>();
    public HashMap<String, Long>       dataLong    = new HashMap<>();
    public HashMap<String, String>     dataString = new HashMap<>();

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    private int  hintCount             = 0;         // When count < int hint again
    private int  hintCountAllTime      = 0;         // When all time count < int hint again
    private int  maxAllTimeHints       = 0;         // Max hints for all time

    private long hintLastMS            = 0;         // Time of the last hint check
    private long rateMS                = 0;         // Rate in MS
    private int  count                 = 0;         // Number of hints per rate period
    private int  refCount              = 0;         // Number of reset button pushes. Triggers reset.
  }

  @Keep
  static public class D_01 implements Serializable {
    /**
     * Analytics record stored under the D_01 key by saveState and streamed by writeExternal.
     */
    private static final long serialVersionUID = 3191201902024L;

    private int version = 0;

    public HashMap<String, Object>                       dataObject = new HashMap<>();

    // Meta Data Cache
    public HashMap<String, Long>                         j42MetaDataCounters  = new HashMap<>();
    public HashMap<String, Map<String, Long>>            j42MetaDataStrings   = new HashMap<>();

    // Common Data Cache
    public HashMap<String, Long>                         j42CommonDataCounters  = new HashMap<>();
    public HashMap<String, Map<String, Long>>            j42CommonDataStrings   = new HashMap<>();

    // Debug Data Cache
    public HashMap<String, Long>                         j42DebugDataCounters  = new HashMap<>();
    public HashMap<String, Map<String, Long>>            j42DebugDataStrings   = new HashMap<>();

    // Messages: Other Settings for Statistics and States
    public Map<Long, Boolean> developmentMessageIds = new HashMap<>();

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  }

  public abstract int getDebugValue();

  public abstract void setDebugValue( int value );

}
