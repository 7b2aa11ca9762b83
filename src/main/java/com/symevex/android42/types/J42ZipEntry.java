package com.symevex.android42.types;

import androidx.annotation.Keep;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.zip.ZipEntry;

/*
 * <p>HIGHLIGHT: Augments ZipEntry to Externalizable; only the name is serialized.</p>
 */
@Keep
public class J42ZipEntry extends ZipEntry implements Externalizable {
    private static final long serialVersionUID = 319120190204L;

    private String name;

    /**
     * Externalizable needs a public no-arg constructor for deserialization.
     */
    public J42ZipEntry() {
        // ZipEntry rejects a null name, so an empty name is passed here.
        super( "" );
    }

    public J42ZipEntry( String name ) {
        super( name );
        this.name = name;
    }

    public J42ZipEntry( ZipEntry entry ) {
        super( entry );
        this.name = entry.getName();
    }

    @Override
    public String getName() {
        // ZipEntry's own name cannot be set after construction, so the restored copy is returned.
        return this.name;
    }

    @Override
    public void readExternal( ObjectInput input ) throws IOException, ClassNotFoundException {
        // Only the private copy of the name is restored, which getName returns; the rest of the
        // ZipEntry state set by the no-arg constructor is left as it is.
        this.name = (String) input.readObject();
    }

    @Override
    public void writeExternal( ObjectOutput output ) throws IOException {
        output.writeObject( this.name );
    }
}
