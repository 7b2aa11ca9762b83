/*
 * Externalizable base that writes the subclass's own data first, then the metaData and debugData
 * holders, and reads them back in the same order. Both directions hold a static lock shared by
 * every instance and subclass. A failed metaData read is thrown to the caller. A failed debugData
 * read is replaced with an empty holder. Concrete subclasses need a public no-argument constructor
 * for Externalizable.
 */
package com.symevex.android42.activity;

import androidx.annotation.Keep;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class J42Data_Activity implements Externalizable
{
    /**
     * Static, so reads and writes of all instances run one at a time.
     */
    public static final Object LOCK = new Object();
    public D_00 metaData = new D_00();
    public D_01 debugData = new D_01();

    @Keep /* keeps the class name stable for serialization */
    public static class D_00 implements Serializable
    {
        /**
         * Changing this value makes previously stored D_00 objects unreadable.
         */
        private static final long serialVersionUID = 3191201902024L;
        public HashMap<String, Long> j42MetaDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42MetaDataStrings = new HashMap<>();
        public HashMap<String, Long> j42CommonDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42CommonDataStrings = new HashMap<>();
    }

    @Keep /* keeps the class name stable for serialization */
    public static class D_01 implements Serializable
    {
        private static final long serialVersionUID = 3191201902024L;
        public HashMap<String, Long> j42DebugDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42DebugDataStrings = new HashMap<>();
    }

    // In support of versioning
    public abstract void setVersion(int version);
    public abstract int getVersion();

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        synchronized (LOCK) {
            readCustomData(in);

            // Must follow readCustomData, which has to consume exactly what writeCustomData wrote.
            metaData = (D_00) in.readObject();
            try {
                // Fall back to empty debug data if it cannot be read
                debugData = (D_01) in.readObject();
            }
            catch(Exception e) {
                // Initialize debugData to a valid empty set of data
                debugData = new D_01();
                // Stream data written before debugData existed, or damaged data, still loads with
                // empty debug maps.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        synchronized (LOCK) {
            // The write order here must match the read order in readExternal.
            writeCustomData(out);
            out.writeObject(metaData);
            out.writeObject(debugData);
        }
    }

    //-------------------------------------------------------------------------------------------
    // Read and write subclass data
    public abstract void readCustomData(ObjectInput in);
    public abstract void writeCustomData(ObjectOutput out);
    //-------------------------------------------------------------------------------------------
}
