package oblario.util.net;

/**
 * Answers DataSender's request for the value of one field.
 */
public interface DataProvider
{
	/**
	 * Called once per nonblank field line with the trimmed name. The answer is form-encoded as is,
	 * so it must not be null.
	 */
	public String provideData( String key );
}
