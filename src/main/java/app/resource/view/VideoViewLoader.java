/*
 * Plays a CloudResource's video file in a VideoView and loops it by restarting from the stored
 * path each time playback completes.
 */
package app.resource.view;

import android.media.MediaPlayer;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.baidu.resource.cloud.CloudResource;
import com.baidu.resource.cloud.view.BaseViewLoader;

public class VideoViewLoader extends BaseViewLoader<VideoView> implements MediaPlayer.OnCompletionListener {


    private String videoPath;

    public VideoViewLoader(@NonNull VideoView target) {
        super(target);
    }

    @Override
    public void bindResource(VideoView target, CloudResource resource) {
        // Kept so onCompletion can reload the same file.
        videoPath = resource.getFile().getPath();
        target.setVideoPath(videoPath);
        target.setOnCompletionListener(this);
        target.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        //循环播放
        if (videoPath != null) {
            // The path is set again before start() on each completion.
            view.setVideoPath(videoPath);
            view.start();
        }

    }
}
