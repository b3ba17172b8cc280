/*
 * Static holder for one shared BitmapService: setServiceImpl, called on any instance, sets what
 * the static getServiceImpl returns.
 */
package td.olap.bitmap.service;

public class ServiceHelper {
	
	private static BitmapService serviceImpl;

	public void setServiceImpl(BitmapService svcImpl) {
		serviceImpl = svcImpl;
	}
	
	public static BitmapService getServiceImpl(){
		return serviceImpl;
	}

}
