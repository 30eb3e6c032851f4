/*
 * Builds ExoPlayer data sources from one stored object whose type depends on kind. Kind 0 treats
 * it as a video view and reads raw resources through its context. Kind 1 treats it as an
 * authorization header for a new HTTP source. Any other kind returns it as a ready DataSource.
 */
package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.RawResourceDataSource;

import com.pelrafen.an4.utils.video.exo.ExoVideoView;

public final class ExoDataSourceFactory implements DataSource.Factory {
	
	public final int kind;
	public final Object source;
	
	public ExoDataSourceFactory(Object source, int kind){
		this.kind = kind;
		this.source = source;
	}
	
	@Override
	public final DataSource createDataSource(){
		switch(kind) {
			case 0:
				return new RawResourceDataSource(((ExoVideoView) source).getContext());
			case 1: {
				// The String is the authorization header; an empty one sets none.
				String authorizationHeader = (String) source;
				// Each call builds a new HTTP source, so the header is set on every source handed
				// out.
				DefaultHttpDataSource dataSource = new DefaultHttpDataSource.Factory().createDataSource();
				if (authorizationHeader.length() > 0) {
					dataSource.setRequestProperty("Authorization", authorizationHeader);
				}
				return dataSource;
			}
		}
		return (DataSource) source;
	}
	
}
