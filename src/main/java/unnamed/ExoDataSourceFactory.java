package unnamed;

import androidx.media3.datasource.DataSource;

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
		// Kind 0 needs an ExoVideoView, kind 1 a String, and any other kind a DataSource. A wrong
		// type throws ClassCastException.
		switch(kind) {
			case 0:
				return ExoVideoView.createRawResourceSource((ExoVideoView) source);
			case 1:
				return ExoVideoView.createHttpSource((String) source);
		}
		return ExoVideoView.passThrough((DataSource) source);
	}
	
}
