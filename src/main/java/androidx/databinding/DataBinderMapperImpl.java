package androidx.databinding;

/**
 * The application-level mapper that DataBindingUtil instantiates. It merges the app's mapper, which
 * collects the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelronix.DataBinderMapperImpl());
  }
}
