package app.function;

/** Maps one value to another (a compressor maps a picked file to the file that is sent). */
public interface Mapper<T, R> {
    R apply(T value) throws Exception;
}
