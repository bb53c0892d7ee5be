// Stand-in for the Dropbox API servers: node stubs/dropbox.js FOLDER serves HTTPS on 127.0.0.1:443, keeping uploads in FOLDER.
const fs = require('fs'), path = require('path'), dir = process.argv[2], t = '2020-01-01T00:00:00Z';
const entry = n => ({'.tag': 'file', name: n, id: 'id:' + n, path_lower: '/' + n.toLowerCase(), client_modified: t,
  server_modified: t, rev: '0123456789', size: fs.statSync(path.join(dir, n)).size});
const account = {account_id: 'dbid:' + 'a'.repeat(35), email: 'ann@example.com', email_verified: true, disabled: false,
  name: {given_name: 'Ann', surname: 'Lee', familiar_name: 'Ann', display_name: 'Ann Lee', abbreviated_name: 'AL'},
  locale: 'en', referral_link: 'https://example.com', is_paired: false, account_type: {'.tag': 'basic'},
  root_info: {'.tag': 'user', root_namespace_id: '1', home_namespace_id: '1'}};
require('https').createServer({pfx: fs.readFileSync(__dirname + '/stub.p12'), passphrase: 'changeit'}, (req, res) => {
  const body = [];
  req.on('data', c => body.push(c)).on('end', () => {
    let out = account;
    if (req.url == '/2/files/list_folder') out = {entries: fs.readdirSync(dir).map(entry), cursor: 'c', has_more: false};
    if (req.url == '/2/files/upload') {
      const n = path.basename(JSON.parse(req.headers['dropbox-api-arg']).path);
      fs.writeFileSync(path.join(dir, n), Buffer.concat(body));
      out = entry(n);
    }
    res.end(JSON.stringify(out));
  });
}).listen(443, '127.0.0.1', () => console.log('Stand-in listening on 127.0.0.1:443'));
