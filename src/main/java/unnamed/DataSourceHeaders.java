/*
 * Default response headers for a DataSource: always an empty map, whatever the instance.
 */
package unnamed;

import androidx.media3.datasource.DataSource;

import java.util.Collections;
import java.util.Map;

public abstract class DataSourceHeaders {

	public static Map getHeaders(DataSource instance){
		return Collections.emptyMap();
	}
	
}
