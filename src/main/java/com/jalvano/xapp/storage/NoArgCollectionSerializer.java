package com.jalvano.xapp.storage;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.serializers.CollectionSerializer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collection serializer that creates an {@link ArrayList} instead of instantiating the target type.
 */
public class NoArgCollectionSerializer extends CollectionSerializer {
    /**
     * Collections are always read back as ArrayList, whatever type was written. A field declared
     * as another concrete collection type cannot accept the result.
     */
    @Override
    protected Collection create(final Kryo kryo, final Input input, final Class<Collection> type) {
        return new ArrayList();
    }
}
