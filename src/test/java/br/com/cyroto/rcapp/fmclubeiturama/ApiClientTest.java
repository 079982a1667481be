/*
 * Calls the injected AccessPlayClient directly against the test server, checking both what the
 * server received and what each call returns, including calls that return nothing and calls that
 * return a Kotlin Result.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Participant;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Comment;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Comments;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kotlin.Result;

/** The API client the app is injected with, bound to the stand-in server as AccessPlayClient declares. */
public class ApiClientTest extends AppTest {

    private AccessPlayClient client() {
        return ((RCApp) RuntimeEnvironment.getApplication()).getComponent().accessPlayClient();
    }

    @Test
    public void pathParametersByNameBodyAndQuery() {
        Comment comment = new Comment();
        comment.setContent("Bom dia!");
        // postId comes before radioid in the arguments, after it in the path
        Comment saved = client().radioidPostsPostIdCommentsPost("42", "fmclubeiturama", comment);
        assertEquals("42", saved.getPostId());
        assertEquals("fmclubeiturama", saved.getRadioId());
        assertEquals("Bom dia!", server.received("comments").get(0).get("content").getAsString());

        // A null older-than bound lists every comment of the post.
        Comments all = client().radioidPostsPostIdCommentsGet("42", "fmclubeiturama", null);
        assertEquals(1, all.getComments().size());
        // Passing the saved comment's own timestamp as the older-than bound leaves that comment
        // out, so the list comes back empty.
        String olderThan = String.valueOf(saved.getTimestamp());
        assertTrue(client().radioidPostsPostIdCommentsGet("42", "fmclubeiturama", olderThan).getComments().isEmpty());
    }

    @Test
    public void voidAndResultReturns() {
        Participant participant = new Participant();
        participant.setEmail("ana@example.com");
        // radioidParticipantsPost returns nothing, so its effect is read from the server's record.
        client().radioidParticipantsPost("fmclubeiturama", participant);
        assertEquals("ana@example.com", server.received("participants").get(0).get("email").getAsString());

        Listener listener = new Listener();
        listener.setEmail("bia@example.com");
        assertTrue(isSuccess(client().listenersPostNew(listener)));
        assertEquals("bia@example.com", server.received("listeners").get(0).get("email").getAsString());

        // an unknown listener can't be updated: the HTTP error comes back as a failed Result
        Listener unknown = new Listener();
        unknown.setEmail("ninguem@example.com");
        assertTrue(!isSuccess(client().listenersPutNew(unknown)));
    }

    /**
     * Kotlin's Result prints as Success(value) or Failure(exception), so the prefix tells the two
     * apart from Java.
     */
    private static boolean isSuccess(Result<?> result) {
        return result.toString().startsWith("Success(");
    }
}
