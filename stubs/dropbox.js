// Stand-in for the Dropbox API servers: node stubs/dropbox.js FOLDER serves HTTPS on 127.0.0.1:443, keeping uploads in FOLDER.
const fs = require('fs'), path = require('path'), dir = process.argv[2], t = '2020-01-01T00:00:00Z';
const entry = n => ({'.tag': 'file', name: n, id: n, path_lower: '/' + n.toLowerCase(), client_modified: t,
  server_modified: t, rev: '0123456789', size: fs.statSync(path.join(dir, n)).size});
const account = {account_id: 'a'.repeat(40), email: 'ann@example.com', email_verified: true, disabled: false,
  name: {given_name: 'Ann', surname: 'Lee', familiar_name: 'Ann', display_name: 'Ann Lee', abbreviated_name: 'AL'},
  locale: 'en', referral_link: 'https://example.com', is_paired: false, account_type: {'.tag': 'basic'},
  root_info: {'.tag': 'user', root_namespace_id: '1', home_namespace_id: '1'}};
require('https').createServer({pfx: fs.readFileSync(__dirname + '/stub.p12'), passphrase: 'changeit'}, (req, res) => {
  const body = [];
  req.on('data', c => body.push(c)).on('end', () => {
    let out = account;
    const names = fs.readdirSync(dir), i = +(req.url.endsWith('continue') && JSON.parse(Buffer.concat(body)).cursor);
    if (req.url.includes('list_folder')) out = {entries: names.slice(i, i + 1).map(entry), cursor: '' + (i + 1), has_more: i + 1 < names.length};
    if (req.url == '/2/files/upload') {
      const n = path.basename(JSON.parse(req.headers['dropbox-api-arg']).path);
      fs.writeFileSync(path.join(dir, n), Buffer.concat(body));
      out = entry(n);
    }
    res.end(JSON.stringify(out));
  });
}).listen(443, '127.0.0.1', () => console.log('Stand-in listening on 127.0.0.1:443'));
