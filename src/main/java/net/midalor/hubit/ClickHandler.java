package net.midalor.hubit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import inbrowser.InBrowsing;

import models.timelinenew.Ticket;

import org.apache.commons.lang3.StringUtils;

import photoView.PhotoViewActivity;

/**
 * Opens what a card shows: its link (the link icon, or the picture of a link post) in the in-app browser,
 * the media of a video or audio post in a player, any other picture full screen.
 */
public class ClickHandler implements View.OnClickListener {

    private Ticket ticket;
    private Context context;

    public ClickHandler(Ticket ticket, Context context) {
        this.ticket = ticket;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String contentType = ticket.getContentType();
        String embeddable = ticket.getMedia().getEmbeddable();

        // The link icon always opens the URL, whatever the content type; a link post opens it from
        // any view.
        if (v.getId() == R.id.actionLink || "link".equals(contentType)) {
            InBrowsing.openInMeshWeb(context, ticket.getUrl());
        } else if (("video".equals(contentType) || "audio".equals(contentType)) && StringUtils.isNotEmpty(embeddable)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(embeddable));
            if (embeddable.contains(".mp4") || embeddable.contains(".3gp"))
                intent.setDataAndType(Uri.parse(embeddable), "video/*");
            context.startActivity(intent);
        } else {
            PhotoViewActivity.open(context,
                    ticket.getMedia().getPictures(),
                    ticket.getMessage(),
                    ticket.getDescription(),
                    ticket.isExpandable());
        }
    }
}
