package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * A simple writer that writes an object to a file using an {@link ResourceEncoder}.
 *
 * @param <DataType> The type of the object to write.
 */
public class DataFileWriter<DataType> implements FileCache.FileWriter {

    public final ResourceEncoder<DataType> encoder;
    public final DataType data;
    public final EncodeOptions options;

    /**
     * Constructs a new writer with the given encoder, data and options.
     *
     * @param encoder The encoder to use to write the data.
     * @param data    The data to write.
     * @param options The options handed to the encoder.
     */
    public DataFileWriter(ResourceEncoder<DataType> encoder, DataType data, EncodeOptions options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }

    @Override
    public boolean write(@NonNull File file) {
        // Returns the encoder's result as the success of the write. Each call encodes the same
        // data again into the given file.
        return encoder.encode(data, file, options);
    }
}
