package com.quatalio.gamebox.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import server.BackendServer;

/**
 * The sample data with enough for a second page wherever the catalogue pages (ten a page): twelve
 * more strategy games named 勇者1 to 勇者12, also in album 2 ("烧脑策略"), and twelve more albums
 * named 合集1 to 合集12, the even ones without a cover picture.
 */
final class PagedCatalog {

    static BackendServer start() throws IOException {
        JsonObject db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray games = db.getAsJsonArray("games");
        JsonObject model = games.get(0).getAsJsonObject();
        JsonArray album2 = db.getAsJsonArray("albums").get(1).getAsJsonObject().getAsJsonArray("game");
        for (int i = 1; i <= 12; i++) {
            JsonObject game = model.deepCopy();
            String id = String.valueOf(2000 + i);
            game.addProperty("id", id);
            game.addProperty("game_name", "勇者" + i);
            game.addProperty("package_name", "com.example.game" + id);
            game.addProperty("download_address", "http://down.gamehub.example/apk/" + id + ".apk");
            games.add(game);
            album2.add(id);

            JsonObject album = new JsonObject();
            album.addProperty("id", 100 + i);
            album.addProperty("name", "合集" + i);
            album.addProperty("intro", "第" + i + "个合集");
            album.addProperty("display_res", i % 2 == 0 ? "0" : "1");
            album.addProperty("display_order", "0");
            album.add("game", new JsonArray());
            db.getAsJsonArray("albums").add(album);
        }
        Path file = Files.createTempFile("paged-catalog", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, db.toString().getBytes(StandardCharsets.UTF_8));
        return new BackendServer(0, file.toString()).useAsProxy();
    }
}
