package unnamed;

import com.alibaba.android.ark.AIMMediaService;

/**
 * The IM session's services; mediaService is null while no IM user is logged in.
 */
public class ImService {

    /**
     * Volatile so a change made on one thread is seen at once on others.
     */
    public volatile AIMMediaService mediaService;
}
